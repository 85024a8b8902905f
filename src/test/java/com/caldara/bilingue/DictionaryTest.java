/*
 * Drives the dictionary screen under Robolectric against the dictionary database that the @Before
 * step copies before every test. One test walks the letter grid, a prefix search, an entry's
 * definition, its share intent and the back steps out of the screen. The other stores a dictionary
 * version one below the current one, makes the update copy fail, and checks that the next splash
 * start still leaves a searchable database. Posted UI work only runs when idle() drains the main
 * looper, so each action whose effect is posted is followed by idle().
 */
package com.caldara.bilingue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;
import com.caldara.bilingue.actividades.DictionaryActivity;
import com.caldara.bilingue.actividades.SplashActivity;
import com.caldara.bilingue.dictionary.DictionaryAdapter;
import com.caldara.bilingue.settings.SettingsHelper;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test gets its own application, so the database is copied again here; without this, the
     * activity and the search would have no dictionary to read.
     */
    @Before
    public void copyDatabase() throws Exception {
        new DictionaryAdapter(app).copyDatabase();
    }

    @Test
    public void letterThenPrefixListsEntriesShowsSharesAndStepsBack() {
        // The consent status is set before the activity is built, so the banner's first request
        // already carries the non-personalized extra that the assertion below reads.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        idle();
        AdView banner = activity.findViewById(R.id.adViewDictionary); // the user declined personalized ads
        assertEquals("1", banner.getRequestForTest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        EditText field = search.findViewById(R.id.search_src_text);
        GridView grid = activity.findViewById(R.id.grid_2);
        RecyclerView list = activity.findViewById(R.id.listSearch);
        TextView definition = activity.findViewById(R.id.dictionaryText);

        // Grid position 9 is the tenth cell, the letter J. The tap only seeds the search field,
        // and the grid stays visible until a search is submitted.
        shadowOf(grid).performItemClick(9);
        assertEquals("J", field.getText().toString());
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Appending keeps the seeded letter, so the submitted query is "Jos". The submit's effect
        // is posted, so idle() runs before the visibility checks.
        field.append("os");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two rows match "Jos", the same count the second test gets from search("Jos", false); the
        // entry at index 1 is the one opened next.
        assertEquals(2, list.getChildCount());
        View josue = list.getChildAt(1);
        assertEquals("Josue", ((TextView) josue.findViewById(R.id.content)).getText().toString());

        josue.performClick();
        assertEquals(View.VISIBLE, definition.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(definition.getText().toString().startsWith("Sucesor de Moisés"));
        assertEquals("Josue", ((TextView) activity.findViewById(R.id.name)).getText().toString());

        // The share button starts a chooser, and the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT. Its text must be exactly the definition on screen.
        activity.findViewById(R.id.fab_shareDictionaryVerse).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(definition.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));

        // Each back press unwinds one level: the definition returns to the result list with the
        // search view shown, the list returns to the grid with an emptied field, and a third press
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, definition.getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("", field.getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedUpdateCopyIsRetriedAtTheNextStart() {
        // Storing the current version minus one makes the stored dictionary look outdated, so the
        // next start has a reason to copy again.
        SettingsHelper.saveSetting(app, App.DICTIONARY_VERSION_KEY, App.DICTIONARY_DB_VERSION - 1);
        // resetDatabase runs through a wrapper whose assets come from the system asset manager, so
        // its copy cannot succeed. The splash start then uses the real application, and the search
        // for "Jos" proves that the database was copied whole on that start.
        new DictionaryAdapter(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets(); // no dicces.html: the copy fails
            }
        }).resetDatabase();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(2, new DictionaryAdapter(app).search("Jos", false).size());
    }

    /**
     * Runs every task queued on the main looper, so posted UI updates have finished before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
