/*
 * Keeps one mutable app-wide static string that any code can set or read; it starts null.
 */
package com.caldara.bilingue.common;

/**
 * Name of the book last opened in an audio playlist.
 */
public class BookTitleHolder {
    public static String bookTitle;
}
