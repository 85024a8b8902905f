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

public class EsenDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The schema ships inside the esen.html asset, so VERSION changes have no effect in the
     * callbacks below.
     */
    public static final int VERSION = App.ESEN_DB_VERSION;
    private String databasePath;
    private Context context;


    public EsenDatabaseHelper(Context c) {
        // Must stay equal to the file name at the end of databasePath, or the copy and the open
        // database diverge.
        super(c, "esen.html", null, VERSION);
        this.context = c;
        databasePath = context.getDatabasePath("esen.html").getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("create", "create");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("create", "update");
    }

    public boolean recreateDatabase() {
        // Removes the file and its journal before the fresh copy. An IOException during the copy
        // is printed and gives false, so the caller records no version and a later start copies
        // again.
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
        // Forces creation of the databases directory before writing into it.
        getReadableDatabase();
        close();

// Path to the just created empty db
        String outFileName = databasePath;

//Open the asset and the empty db; the try closes both, also when read or write throws
        try (InputStream myInput = context.getAssets().open("esen.html");
             OutputStream myOutput = new FileOutputStream(outFileName)) {
//transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }

    }

}
