/*
 * Wraps DicesDatabaseHelper for prefix search and for replacing the copied dictionary file. search
 * calls open itself, so callers need not, and close shuts both the connection and the helper.
 * copyDatabase and resetDatabase both go through the helper's asset copy and record the outcome
 * with SettingsHelper.
 */
package com.caldara.bilingue.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.caldara.bilingue.App;
import com.caldara.bilingue.model.AccentedEntry;
import com.caldara.bilingue.settings.SettingsHelper;

import java.io.IOException;
import java.util.ArrayList;

public class DictionaryAdapter {
    private SQLiteDatabase database;
    private DicesDatabaseHelper helper;
    private Context context;


    public DictionaryAdapter(Context context) {
        helper = new DicesDatabaseHelper(context);
        this.context = context;
    }

    public ArrayList<AccentedEntry> search(String start, boolean showAccents) {

        open();
        // Each bound argument is start followed by %, so "ca" matches any row whose nombre or
        // acentos begins with "ca". An empty start gives "%", which matches every non-null value.
        // Passing null for the columns returns all of them.
        Cursor c = database.query("diccionario", null,
                AccentedEntry.EntryColumn.nombre + " like ?"
                        + " or " + AccentedEntry.EntryColumn.acentos + " like ?"
                , new String[]{start + "%", start + "%"}, null, null, null);
        ArrayList<AccentedEntry> entries = new ArrayList<>();
        while (c.moveToNext()) {
            entries.add(AccentedEntry.fromCursor(c));
        }
        c.close();
        return entries;
    }

    public void close() {
        // The null check covers close being called before open or search ever ran.
        if (database != null && database.isOpen()) database.close();
        helper.close();
    }

    public void copyDatabase() throws IOException {
        helper.copyAssetToData(context);
        Log.e("DBDictionaryAdapter", "copyDB: ");
        // This line is reached only when the copy threw no IOException, so the "copyDB" flag is
        // never saved after a failed copy.
        SettingsHelper.saveSetting(context, "copyDB", true);
    }

    public DictionaryAdapter open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public void resetDatabase() {
        // Only a finished copy keeps the stored version equal to DicesDatabaseHelper.VERSION; after
        // a failed one the next start copies again.
        if (helper.recreateDatabase()) {
            SettingsHelper.saveSetting(context, App.DICTIONARY_VERSION_KEY, DicesDatabaseHelper.VERSION);
        }
    }
}
