/*
 * Checks what the splash screen does with the bundled databases. The first start copies the Bible
 * and dictionary files into the database folder, sets copyDB and hands on to MainActivity, which
 * shows two testament tabs and 39 books in the first. The second test creates a marker table in
 * each copy and starts again, expecting both files to be kept. It then lowers each stored version
 * by one and expects both files to be replaced and both versions raised to the current values.
 * launch() asserts that each start finishes the splash screen and returns the intent it started.
 */
package com.caldara.bilingue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import biblia.bilingue.R;
import com.caldara.bilingue.actividades.MainActivity;
import com.caldara.bilingue.actividades.SplashActivity;
import com.caldara.bilingue.settings.SettingsHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartCopiesDatabasesAndShowsBothTestaments() {
        Intent next = launch();
        // A non-empty file at the database path shows that the copy happened.
        assertTrue(app.getDatabasePath("esen.html").length() > 0);
        assertTrue(app.getDatabasePath("dicces.html").length() > 0);
        assertTrue(SettingsHelper.getSetting(app, "copyDB", false));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        ViewPager pager = main.findViewById(R.id.viewpager);
        ListView books = pager.getChildAt(0).findViewById(R.id.list);
        assertEquals(39, books.getAdapter().getCount());
    }

    @Test
    public void laterStartKeepsTheCopyUntilAVersionDiffers() {
        launch();
        // The marker table lasts only while the file is not replaced, so marked() tells a kept
        // copy from a fresh one.
        mark("esen.html");
        mark("dicces.html");

        launch();
        assertTrue(marked("esen.html"));
        assertTrue(marked("dicces.html"));

        // Any stored version that differs from the current one should trigger a copy; one below is
        // the simplest case.
        SettingsHelper.saveSetting(app, App.ESEN_VERSION_KEY, App.ESEN_DB_VERSION - 1);
        SettingsHelper.saveSetting(app, App.DICTIONARY_VERSION_KEY, App.DICTIONARY_DB_VERSION - 1);
        launch();
        assertTrue(!marked("esen.html"));
        assertTrue(!marked("dicces.html"));
        assertEquals(App.ESEN_DB_VERSION, SettingsHelper.getSetting(app, App.ESEN_VERSION_KEY, 0));
        assertEquals(App.DICTIONARY_DB_VERSION,
                SettingsHelper.getSetting(app, App.DICTIONARY_VERSION_KEY, 0));
    }

    private void mark(String name) {
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE, which is needed to create the marker table.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null, 0);
        db.execSQL("CREATE TABLE marker (x INTEGER)");
        db.close();
    }

    private boolean marked(String name) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null, 0);
        // sqlite_master has one row per table, so a count of 1 means the marker table exists.
        boolean found = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'marker'", null)
                .getCount() == 1;
        db.close();
        return found;
    }
}
