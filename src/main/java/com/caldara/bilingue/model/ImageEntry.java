/*
 * Holds one image row (bookId, chapter, path and pathIngles), read from a database cursor by
 * fromCursor with column indexes taken from ImageColumn's constant order.
 */
package com.caldara.bilingue.model;

import android.database.Cursor;

public class ImageEntry {
    private int chapter;
    private int bookId;
    private String path;
    private String pathIngles;

    /**
     * Indexes come from ordinals: id_book is 1, chapter 2, path 3 and path_ingles 4. The query
     * must therefore return its columns in ImageColumn order.
     */
    public static ImageEntry fromCursor(Cursor c) {
        ImageEntry entry = new ImageEntry();
        entry.setId(c.getInt(ImageColumn._id.ordinal()));
        entry.setBookId(c.getInt(ImageColumn.id_book.ordinal()));
        entry.setChapter(c.getInt(ImageColumn.chapter.ordinal()));
        entry.setPath(c.getString(ImageColumn.path.ordinal()));
        entry.setPathIngles(c.getString(ImageColumn.path_ingles.ordinal()));
        return entry;
    }


    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setId(int id) {
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int id_book) {
        this.bookId = id_book;
    }

    /**
     * Constants are declared in cursor column order, and fromCursor depends on each constant's
     * position.
     */
    public enum ImageColumn {
        _id, id_book, chapter, path, path_ingles
    }

    public void setPathIngles(String path_ingles) {
        this.pathIngles = path_ingles;
    }

    public String getPath() {
        return path;
    }

    public String getPathIngles() {
        return pathIngles;
    }

}
