package com.caldara.bilingue.model;

/**
 * Plain holder for three strings.
 */
public class TextTriple {
    private String first, second, third;

    public TextTriple() {
    }

    /**
     * Arguments are stored in first, second, third order. Callers pass a category's id, its name,
     * then its image.
     */
    public TextTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

}
