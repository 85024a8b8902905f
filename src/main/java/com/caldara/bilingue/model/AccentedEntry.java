/*
 * Holds one accented-word row (id, nombre and informacion), built by fromCursor from a database
 * cursor that reads each column at the index given by its EntryColumn constant.
 */
package com.caldara.bilingue.model;

import android.database.Cursor;

public class AccentedEntry {
    private int id;
    private String nombre;
    private String informacion;

    /**
     * Columns are read by enum ordinal, so the cursor must list _id, nombre, informacion, acentos
     * and letras in exactly that order. For example, informacion is read from index 2.
     */
    public static AccentedEntry fromCursor(Cursor c) {
        AccentedEntry entry = new AccentedEntry();
        entry.setId(c.getInt(EntryColumn._id.ordinal()));
        entry.setNombre(c.getString(EntryColumn.nombre.ordinal()));
        entry.setInformacion(c.getString(EntryColumn.informacion.ordinal()));
        entry.setAcentos(c.getString(EntryColumn.acentos.ordinal()));
        entry.setLetras(c.getString(EntryColumn.letras.ordinal()));
        return entry;
    }

    public String getInformacion() {
        return informacion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInformacion(String informacion) {
        this.informacion = informacion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setLetras(String letras) {
    }

    public int getId() {
        return id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setAcentos(String acentos) {
    }

    public enum EntryColumn {
        _id, nombre, informacion, acentos, letras
    }

}
