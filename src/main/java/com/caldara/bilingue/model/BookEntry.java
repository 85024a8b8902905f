/*
 * Holds one book row (id, name, nameIngles, numChapter and idDivider), filled by fromCursor from a
 * database cursor whose column order matches BookColumn.
 */
package com.caldara.bilingue.model;

import android.database.Cursor;

public class BookEntry {
    private int id;
    private String name;
    private String nameIngles;
    private int numChapter;
    private int idDivider;

    /**
     * Each column index is the ordinal of its BookColumn constant, so numChapter comes from index
     * 3 and idDivider from index 4. The query's projection must keep this order, or values land in
     * the wrong fields.
     */
    public static BookEntry fromCursor(Cursor c) {
        BookEntry entry = new BookEntry();
        entry.setId(c.getInt(BookColumn._id.ordinal()));
        entry.setName(c.getString(BookColumn.name.ordinal()));
        entry.setNameIngles(c.getString(BookColumn.name_ingles.ordinal()));
        entry.setNumChapter(c.getInt(BookColumn.num_chapter.ordinal()));
        entry.setIdDivider(c.getInt(BookColumn.id_divider.ordinal()));
        return entry;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdDivider() {
        return idDivider;
    }

    public void setNameIngles(String nameIngles) {
        this.nameIngles = nameIngles;
    }

    public void setIdDivider(int idDivider) {
        this.idDivider = idDivider;
    }

    public String getName() {
        return name;
    }

    public void setNumChapter(int numChapter) {
        this.numChapter = numChapter;
    }

    public String getNameIngles() {
        return nameIngles;
    }

    public int getNumChapter() {
        return numChapter;
    }

    /**
     * The constant order defines the cursor column indexes that fromCursor reads, so reordering or
     * inserting constants shifts every read.
     */
    public enum BookColumn {
        _id, name, name_ingles, num_chapter, id_divider
    }

}
