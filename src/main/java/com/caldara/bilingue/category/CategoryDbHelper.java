/*
 * Keeps category rows in a local SQLite table and hands them back as TextTriple objects. onCreate
 * builds the table, and onUpgrade drops and rebuilds it, so a version bump discards every stored
 * row. insertCategory writes first, second and third into cid, category_name and category_image.
 * getCategories reads the same three columns back in that order, sorted by id.
 */
package com.caldara.bilingue.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldara.bilingue.model.TextTriple;

import java.util.ArrayList;
import java.util.List;

public class CategoryDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "db_mw_category";

    public CategoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CATEGORY_TABLE =
        "CREATE TABLE tbl_category" + "(id INTEGER PRIMARY KEY,cid TEXT,category_name TEXT,category_image TEXT,UNIQUE(cid))";
        db.execSQL(CREATE_CATEGORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS tbl_category");
        onCreate(db);

    }

    public List<TextTriple> getCategories(){

        List<TextTriple> categories = new ArrayList<TextTriple>();

        String selectQuery = "SELECT  * FROM tbl_category ORDER BY id ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TextTriple category = new TextTriple();

                // SELECT * returns the columns in CREATE order, so index 0 is id and indexes 1, 2
                // and 3 are cid, category_name and category_image.
                category.setFirst(cursor.getString(1));
                category.setSecond(cursor.getString(2));
                category.setThird(cursor.getString(3));

                categories.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return categories;
    }

    public void insertCategory(TextTriple category){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("cid", category.getFirst());
        values.put("category_name",category.getSecond());
        values.put("category_image",category.getThird());

        db.insert("tbl_category", null, values);
        db.close();
    }
}
