/*
 * Wraps the helper's SQLite database with read queries for books, chapter audio rows and verses,
 * plus two updates for a verse's favourite flag and note. Every method gets the connection through
 * db(), which reopens it after close(), so one instance can be closed and used again. List queries
 * read their cursor fully and close it; getVerses alone returns an open cursor. All verse queries
 * share one column list, so every row maps through VerseEntry.fromCursor the same way.
 */
package com.caldara.bilingue.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldara.bilingue.model.BookEntry;
import com.caldara.bilingue.model.ImageEntry;
import com.caldara.bilingue.model.VerseEntry;

import java.util.ArrayList;

/**
 * Reads and updates the Bible database (esen.html) through EsenDatabaseHelper. Every query opens
 * the database itself when needed, so open() is optional.
 */
public class BibleDatabase {

    private static final String TABLE_BOOK = "book";
    private static final String TABLE_AUDIO = "audio";
    private static final String TABLE_VERSE = "verse";

    /**
     * Each column list fixes the column order of every query that uses it, and the matching
     * fromCursor then maps that row into an entry.
     */
    private static final String BOOK_COLUMNS = "_id, name, name_ingles, num_chapter, id_divider";
    private static final String AUDIO_COLUMNS = "_id, id_book, chapter, path, path_ingles";
    private static final String VERSE_COLUMNS =
            "_id, id_book, chapter, verse, text_verse, text_ingles, favorite, text_note";
    /**
     * Starts with a space so it can be appended straight after a WHERE clause; sorting by book,
     * chapter, then verse gives Bible order.
     */
    private static final String BIBLE_ORDER = " ORDER BY id_book, chapter, verse";

    private final EsenDatabaseHelper helper;
    /**
     * Null until open() and again after close(); db() treats null and a closed handle the same
     * way.
     */
    private SQLiteDatabase database;

    public BibleDatabase(Context context) {
        helper = new EsenDatabaseHelper(context);
    }

    public BibleDatabase open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper closes its database, and clearing the field makes the next db() call
        // reopen the database instead of using a closed handle.
        helper.close();
        database = null;
    }

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            open();
        }
        return database;
    }

    /**
     * Every book in id order: the 39 Old Testament books, then the 27 New Testament books.
     */
    public ArrayList<BookEntry> getBooks() {
        ArrayList<BookEntry> books = new ArrayList<>();
        // Loops with moveToNext from before the first row, so an empty table yields an empty list,
        // not null.
        Cursor c = db().rawQuery("SELECT " + BOOK_COLUMNS + " FROM " + TABLE_BOOK + " ORDER BY _id", null);
        while (c.moveToNext()) {
            books.add(BookEntry.fromCursor(c));
        }
        c.close();
        return books;
    }

    /**
     * The Spanish names of every book, in id order.
     */
    public ArrayList<String> getBookNames() {
        ArrayList<String> names = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT name FROM " + TABLE_BOOK + " ORDER BY _id", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    /**
     * The book with this id, or null when there is none.
     */
    public BookEntry getBookById(int id) {
        BookEntry book = null;
        Cursor c = db().rawQuery("SELECT " + BOOK_COLUMNS + " FROM " + TABLE_BOOK + " WHERE _id = ?",
                new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            book = BookEntry.fromCursor(c);
        }
        c.close();
        return book;
    }

    /**
     * The verses of one chapter in verse order, columns in VerseColumn order. The caller closes
     * the cursor.
     */
    public Cursor getVerses(int book, int chapter) {
        return db().rawQuery("SELECT " + VERSE_COLUMNS + " FROM " + TABLE_VERSE
                        + " WHERE id_book = ? AND chapter = ? ORDER BY verse",
                new String[]{String.valueOf(book), String.valueOf(chapter)});
    }

    /**
     * The verses of one chapter as a list.
     */
    public ArrayList<VerseEntry> getVerseList(int book, int chapter) {
        // toVerseList closes the cursor that getVerses leaves open, so this caller has nothing to
        // close.
        return toVerseList(getVerses(book, chapter));
    }

    /**
     * The audio row of one chapter, or null when there is none.
     */
    public ImageEntry getImageEntry(int book, int chapter) {
        ImageEntry entry = null;
        Cursor c = db().rawQuery("SELECT " + AUDIO_COLUMNS + " FROM " + TABLE_AUDIO
                        + " WHERE id_book = ? AND chapter = ?",
                new String[]{String.valueOf(book), String.valueOf(chapter)});
        if (c.moveToFirst()) {
            entry = ImageEntry.fromCursor(c);
        }
        c.close();
        return entry;
    }

    /**
     * One audio row per chapter of the book, in chapter order.
     */
    public ArrayList<ImageEntry> getChapters(int book) {
        ArrayList<ImageEntry> chapters = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT " + AUDIO_COLUMNS + " FROM " + TABLE_AUDIO
                        + " WHERE id_book = ? ORDER BY chapter",
                new String[]{String.valueOf(book)});
        while (c.moveToNext()) {
            chapters.add(ImageEntry.fromCursor(c));
        }
        c.close();
        return chapters;
    }

    public ArrayList<VerseEntry> getFavorites() {
        // setFavorite stores 1 or 0, so this selects the verses marked true.
        return toVerseList(db().rawQuery("SELECT " + VERSE_COLUMNS + " FROM " + TABLE_VERSE
                + " WHERE favorite = ?" + BIBLE_ORDER, new String[]{"1"}));
    }

    public ArrayList<VerseEntry> getNotes() {
        // Rows with NULL and rows with an empty string are both left out, so a note emptied either
        // way never shows.
        return toVerseList(db().rawQuery("SELECT " + VERSE_COLUMNS + " FROM " + TABLE_VERSE
                + " WHERE text_note IS NOT NULL AND text_note <> ?" + BIBLE_ORDER, new String[]{""}));
    }

    public void setFavorite(int verseId, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite ? 1 : 0);
        // Updates by primary key; an unknown id changes no row and raises nothing.
        db().update(TABLE_VERSE, values, "_id = ?", new String[]{String.valueOf(verseId)});
    }

    /**
     * A null or empty note clears it.
     */
    public void setNote(int verseId, String note) {
        ContentValues values = new ContentValues();
        if (note == null || note.isEmpty()) {
            values.putNull("text_note");
        } else {
            values.put("text_note", note);
        }
        db().update(TABLE_VERSE, values, "_id = ?", new String[]{String.valueOf(verseId)});
    }

    /** Verses whose Spanish or English text contains the query, in Bible order. */
    public ArrayList<VerseEntry> searchVerses(String query) {
        // The query is wrapped in percent signs ("luz" becomes "%luz%") and bound for both
        // columns, so it matches anywhere inside either text.
        String pattern = "%" + query + "%";
        return toVerseList(db().rawQuery("SELECT " + VERSE_COLUMNS + " FROM " + TABLE_VERSE
                + " WHERE text_verse LIKE ? OR text_ingles LIKE ?" + BIBLE_ORDER,
                new String[]{pattern, pattern}));
    }

    /**
     * Reads the cursor from its current position to the end and always closes it, so callers must
     * not use it afterwards.
     */
    private ArrayList<VerseEntry> toVerseList(Cursor c) {
        ArrayList<VerseEntry> verses = new ArrayList<>();
        while (c.moveToNext()) {
            verses.add(VerseEntry.fromCursor(c));
        }
        c.close();
        return verses;
    }
}
