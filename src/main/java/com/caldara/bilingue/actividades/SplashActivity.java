/*
 * Runs on the main thread before any other screen. It brings the two copied databases in line with
 * App's version constants, then hands off to MainActivity and finishes, so that Back never returns
 * here.
 */
package com.caldara.bilingue.actividades;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.caldara.bilingue.App;
import com.caldara.bilingue.dictionary.DictionaryAdapter;
import com.caldara.bilingue.dictionary.EsenDatabaseHelper;
import com.caldara.bilingue.settings.SettingsHelper;

import java.io.IOException;

/**
 * Launcher. On the first start it copies the dictionary and the Bible from the assets into the
 * app's databases; later starts replace a copy whose stored version differs from App's. Then it
 * opens MainActivity. A theme change restarts the app through here.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DictionaryAdapter dictionary = new DictionaryAdapter(this);
        EsenDatabaseHelper esen = new EsenDatabaseHelper(this);
        // The "copyDB" flag, false when unset, chooses between the full copy from the assets and
        // the version check.
        if (!SettingsHelper.getSetting(this, "copyDB", false)) {
            try {
                esen.copyAssetToData(this);
                // Each version is saved only after its own copy returns. So if the Bible copy
                // throws, neither version is saved and the dictionary copy never runs.
                SettingsHelper.saveSetting(this, App.ESEN_VERSION_KEY, App.ESEN_DB_VERSION);
                dictionary.copyDatabase();
                SettingsHelper.saveSetting(this, App.DICTIONARY_VERSION_KEY, App.DICTIONARY_DB_VERSION);
            } catch (IOException e) {
                Log.e("SplashActivity", "copy failed", e);
            }
        } else {
            // A missing stored version reads as 0, which differs from version 1 and so sends the
            // dictionary to resetDatabase.
            if (SettingsHelper.getSetting(this, App.DICTIONARY_VERSION_KEY, 0) != App.DICTIONARY_DB_VERSION) {
                dictionary.resetDatabase();
            }
            if (SettingsHelper.getSetting(this, App.ESEN_VERSION_KEY, 0) != App.ESEN_DB_VERSION) {
                // The Bible version is saved only when recreateDatabase reports success, so a
                // failed recreation is tried again on the next start.
                if (esen.recreateDatabase()) {
                    SettingsHelper.saveSetting(this, App.ESEN_VERSION_KEY, App.ESEN_DB_VERSION);
                }
            }
        }

        // MainActivity opens even when a copy failed above, because the IOException is only
        // logged.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
