/*
 * Maps one cursor row to a ColorEntry by reading the _id, name and color columns at the indexes
 * given by ColorColumn's constant order, so _id is index 0 and color is index 2.
 */
package com.caldara.bilingue.model;

import android.database.Cursor;

public class ColorEntry {
    public static ColorEntry fromCursor(Cursor c) {
        ColorEntry entry = new ColorEntry();
        entry.setId(c.getInt(ColorColumn._id.ordinal()));
        entry.setName(c.getString(ColorColumn.name.ordinal()));
        entry.setColor(c.getString(ColorColumn.color.ordinal()));
        return entry;
    }

    public void setId(int id) {
    }

    public void setColor(String color) {
    }

    public void setName(String name) {
    }

    public enum ColorColumn {
        _id, name, color
    }

}
