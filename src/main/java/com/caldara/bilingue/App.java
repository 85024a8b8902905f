/*
 * Holds the version each bundled database ships with and the preference keys under which the
 * installed versions are stored. The class only carries constants and cannot be instantiated.
 */
package com.caldara.bilingue;

/**
 * Versions of the two databases that ship in the assets. SplashActivity compares them with the
 * versions stored by SettingsHelper and replaces a copy whose version differs.
 */
public final class App {
    public static final int DICTIONARY_DB_VERSION = 1;
    public static final int ESEN_DB_VERSION = 1;
    public static final String DICTIONARY_VERSION_KEY = "dictionaryVersion";
    public static final String ESEN_VERSION_KEY = "esenVersion";

    private App() {
    }
}
