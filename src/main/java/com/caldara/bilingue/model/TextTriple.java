package com.caldara.bilingue.model;

/**
 * Plain holder for three strings.
 */
public class TextTriple {
    private String first, second, third;

    public TextTriple() {
    }

    /**
     * Arguments are stored in first, second, third order. Callers pass the Spanish text, the
     * English text, then the size.
     */
    public TextTriple(String spanish, String english, String size) {
        this.first = spanish;
        this.second = english;
        this.third = size;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String spanish) {
        this.first = spanish;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String size) {
        this.third = size;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String english) {
        this.second = english;
    }

}
