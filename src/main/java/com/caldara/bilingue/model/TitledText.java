/*
 * Holds a title and a text string, set through the constructors or the setters.
 */
package com.caldara.bilingue.model;

public class TitledText {
    private String title, text;

    public TitledText() {

    }

    public TitledText(String title) {
        this.title = title;
    }


    public String getText() {
        return text;
    }

    public void setPosition(int id) {
    }


    public void setText(String text) {
        this.text = text;
    }

    /**
     * The text comes first and the title second, the reverse of the order in which the fields are
     * declared.
     */
    public TitledText(String text, String title) {
        this.text = text;
        this.title = title;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
