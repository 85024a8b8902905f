/*
 * Holds one verse row (id, bookId, chapter, verse number, textVerse, textIngles, a favorite flag
 * and textNote), filled by fromCursor from a cursor whose columns follow VerseColumn order.
 */
package com.caldara.bilingue.model;

import android.database.Cursor;

public class VerseEntry {

    private int id;
    private int bookId;
    private int chapter;
    private int verse;

    private String textVerse;
    private String textIngles;

    /**
     * Kept as a boolean, while the cursor supplies an integer that fromCursor converts.
     */
    private boolean favorite;

    private String textNote;


    /**
     * Each column is read at its VerseColumn ordinal, so text_verse is index 4 and text_note is
     * index 7. The favorite flag is true only when the stored integer is exactly 1; 0, 2 or -1 all
     * yield false.
     */
    public static VerseEntry fromCursor(Cursor c) {
        VerseEntry entry = new VerseEntry();
        entry.setId(c.getInt(VerseColumn._id.ordinal()));
        entry.setBookId(c.getInt(VerseColumn.id_book.ordinal()));
        entry.setChapter(c.getInt(VerseColumn.chapter.ordinal()));
        entry.setVerse(c.getInt(VerseColumn.verse.ordinal()));
        entry.setTextVerse(c.getString(VerseColumn.text_verse.ordinal()));
        entry.setTextIngles(c.getString(VerseColumn.text_ingles.ordinal()));
        entry.setFavorite(c.getInt(VerseColumn.favorite.ordinal()) == 1);
        entry.setTextNote(c.getString(VerseColumn.text_note.ordinal()));
        return entry;
    }


    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setTextIngles(String string) {
        textIngles = string;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int id_book) {
        this.bookId = id_book;
    }

    public void setTextVerse(String text) {
        this.textVerse = text;
    }

    public String getTextIngles() {
        return textIngles;
    }

    public void setVerse(int verse) {
        this.verse = verse;
    }

    public void setTextNote(String text_note) {
        this.textNote = text_note;
    }


    public String getTextVerse() {
        return textVerse;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTextNote() {
        return textNote;
    }

    public int getVerse() {
        return verse;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public int getId() {
        return id;
    }

    /**
     * The constant order fixes the column indexes that fromCursor reads. Adding a constant
     * anywhere but the end shifts every later index, and the query must match the new order.
     */
    public enum VerseColumn {
        _id, id_book, chapter, verse, text_verse, text_ingles, favorite, text_note;
    }

}
