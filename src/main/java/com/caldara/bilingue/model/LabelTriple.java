package com.caldara.bilingue.model;

public class LabelTriple {
    private String first, second, third;

    public LabelTriple() {
    }

    /**
     * Arguments land in first, second and third in that order, as spanish, english, size. The
     * accessors below decide what each getter returns.
     */
    public LabelTriple(String spanish, String english, String size) {
        this.first = spanish;
        this.second = english;
        this.third = size;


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
