package com.caldara.bilingue.model;

public class LabelTriple {
    private String second, third, first;

    public LabelTriple() {
    }

    /**
     * Each argument lands in the field its accessors use: spanish in first (getFirst), english in
     * second (getSecond), size in third (getThird).
     */
    public LabelTriple(String spanish, String english, String size) {
        this.first = spanish;
        this.second = english;
        this.third = size;


    }

    public String getThird() {
        return third;
    }

    public void setThird(String size) {
        this.third = size;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String spanish) {
        this.first = spanish;
    }


    public String getSecond() {
        return second;
    }

    public void setSecond(String english) {
        this.second = english;
    }
}
