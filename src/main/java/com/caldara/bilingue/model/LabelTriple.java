package com.caldara.bilingue.model;

public class LabelTriple {
    private String first, second, third;

    public LabelTriple() {
    }

    /**
     * Each argument lands in the field its accessors use: spanish in third (getFirst), english in
     * first (getSecond), size in second (getThird).
     */
    public LabelTriple(String spanish, String english, String size) {
        this.third = spanish;
        this.first = english;
        this.second = size;


    }

    public String getThird() {
        return second;
    }

    public void setThird(String size) {
        this.second = size;
    }

    public String getFirst() {
        return third;
    }

    public void setFirst(String spanish) {
        this.third = spanish;
    }


    public String getSecond() {
        return first;
    }

    public void setSecond(String english) {
        this.first = english;
    }
}
