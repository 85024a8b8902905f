/*
 * Treats the dictionary as a ready-made database file shipped in the app's assets and copied byte
 * for byte onto the database path, which is why onCreate and onUpgrade do nothing.
 * recreateDatabase deletes the current file and then runs copyAssetToData, reporting success as a
 * boolean.
 */
package com.caldara.bilingue.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.caldara.bilingue.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DicesDatabaseHelper extends SQLiteOpenHelper {
    public static final int VERSION = App.DICTIONARY_DB_VERSION;
    private String databasePath;
    private Context context;


    public DicesDatabaseHelper(Context c) {
        super(c, "dicces.html", null, VERSION);
        this.context = c;
        databasePath = context.getDatabasePath("dicces.html").getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean recreateDatabase() {
        // deleteDatabase also removes the journal and the other side files, so no stale journal is
        // applied to the fresh copy.
        SQLiteDatabase.deleteDatabase(new File(databasePath));
        try {
            copyAssetToData(context);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Log.d("create", "update");
        return true;
    }


    public void copyAssetToData(Context context) throws IOException {
        // Opening once makes SQLiteOpenHelper create the databases directory and a file at
        // databasePath. Closing releases that handle before the file is overwritten.
        getReadableDatabase();
        close();

// Path to the just created empty db
        String outFileName = databasePath;

//Open the asset and the empty db; the try closes both, also when read or write throws
        try (InputStream myInput = context.getAssets().open("dicces.html");
             OutputStream myOutput = new FileOutputStream(outFileName)) {
//transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. Only length bytes are written, so a final chunk
            // of, say, 300 bytes writes 300, not 1024.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }

    }

}
