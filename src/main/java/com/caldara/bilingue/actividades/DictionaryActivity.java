/*
 * Runs a dictionary screen with three views that take turns being visible: a 26-letter grid, a
 * list of search results, and one entry's definition with a share button. Submitting a query
 * fetches the matching entries. Clicking one switches to its definition and puts its name in the
 * toolbar title. Back, and any toolbar item, step back one view at a time: definition to results,
 * then results to the letter grid with the query cleared; only from the grid does the screen
 * close. The search view is built in onCreateOptionsMenu, not in onCreate.
 */
package com.caldara.bilingue.actividades;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.AppUtils;
import com.caldara.bilingue.adapters.AlphabetGridAdapter;
import com.caldara.bilingue.adapters.DictionaryAdapter;
import com.caldara.bilingue.model.AccentedEntry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class DictionaryActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private String searchQuery;
    TextView titleText;
    /**
     * Stays null until the options menu is created.
     */
    SearchView searchView;
    TextView definitionText;

    FloatingActionButton fab;
    private SwitchCompat filterSwitch;
    private AdView adView;

    private GridView letterGrid;
    private RecyclerView resultsList;

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.searchQuery = query;

        // An empty submit returns to the letter grid instead of searching.
        if (!searchQuery.isEmpty()) {
            resultsList.setVisibility(View.VISIBLE);
            letterGrid.setVisibility(View.GONE);
            definitionText.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            Log.e("DictionaryActivity", "onQueryTextSubmit: ");

            // The fully qualified name is needed because the imported list adapter has the same
            // simple name. It is opened for each submit and closed as soon as search returns, so
            // the click handler below works only on entries already in the returned list.
            com.caldara.bilingue.dictionary.DictionaryAdapter dbAdapter = new com.caldara.bilingue.dictionary.DictionaryAdapter(this);

            // The filter switch's state is read on each submit, so toggling it affects only the
            // next search.
            ArrayList<AccentedEntry> listaDePalabras = dbAdapter.search(searchQuery,filterSwitch.isChecked());
            dbAdapter.close();

            DictionaryAdapter resultsAdapter = new DictionaryAdapter(this, listaDePalabras, searchQuery, new DictionaryAdapter.OnEntryClickListener() {
                @Override
                public void onEntryClick(AccentedEntry entrada) {
                    // Opening an entry also hides the search view; back or a toolbar item shows it
                    // again.
                    resultsList.setVisibility(View.GONE);
                    letterGrid.setVisibility(View.GONE);
                    definitionText.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);

                    definitionText.setText(entrada.getInformacion());
                    searchView.setVisibility(View.GONE);
                    titleText.setText(entrada.getNombre());
                }
            });

            resultsList.setAdapter(resultsAdapter);
        } else {
            resultsList.setVisibility(View.GONE);
            letterGrid.setVisibility(View.VISIBLE);
            definitionText.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        }
        // Returning false leaves the SearchView's own submit handling in place after the list is
        // filled.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing changes nothing, so the list keeps the previous results until the next submit.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The definition check must come first, because the results list is already hidden while a
        // definition shows. Only the letter-grid state reaches finish().
        if (definitionText.getVisibility() == View.VISIBLE) {
            definitionText.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            letterGrid.setVisibility(View.GONE);
            resultsList.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
        } else if (resultsList.getVisibility() == View.VISIBLE) {
            definitionText.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            resultsList.setVisibility(View.GONE);
            letterGrid.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            searchView.setQuery("",false);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblia_activity_dictionary);

        Toolbar toolbar = findViewById(R.id.toolbar);
        titleText = toolbar.findViewById(R.id.name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and both
        // need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Reading mode saved under "theme" in the "app" preferences, 0 when never set;
        // MainActivity writes 0 for day and 1 for night. Here it only styles the letter grid.
        int modoLectura = this.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("theme", 0);

        // With ads removed, adView stays null and nothing is loaded; otherwise the banner appears
        // only once an ad has actually loaded.
        if (!RemoveAdActivity.isAdRemoved(this)) {
            adView = findViewById(R.id.adViewDictionary);
            AdRequest adRequest = AppUtils.adRequest(this);

            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        filterSwitch = findViewById(R.id.sw_filter);

        resultsList = findViewById(R.id.listSearch);
        letterGrid = findViewById(R.id.grid_2);
        definitionText = findViewById(R.id.dictionaryText);
        fab = findViewById(R.id.fab_shareDictionaryVerse);

        resultsList.setLayoutManager(new LinearLayoutManager(this));
        letterGrid.setAdapter(new AlphabetGridAdapter(this, 26, modoLectura));

        letterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell position maps to a capital letter: position 0 gives 65, 'A', and position
                // 25 gives 90, 'Z'.
                char letra = (char) (65 + position);
                // Passing false only fills in the letter; the search runs when the user submits
                // it.
                searchView.setQuery("" + letra, false);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any entry was opened finds empty text and shares nothing.
                if (!definitionText.getText().toString().isEmpty()) {
                    String shareBody = definitionText.getText().toString();
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "share via"));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.biblia_menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setIconifiedByDefault(false);
        // Registering this activity routes submits to onQueryTextSubmit.
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("Buscar palabra...");
        // Reaches into the SearchView's inner text field to make the hint white.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(android.R.color.white));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any item, not just home, steps back while a definition or the result list shows; home
        // closes the screen only from the letter grid. The two stepping branches then fall through
        // to the superclass.
        if (definitionText.getVisibility() == View.VISIBLE) {
            definitionText.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            letterGrid.setVisibility(View.GONE);
            resultsList.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
        } else if (resultsList.getVisibility() == View.VISIBLE) {
            definitionText.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            resultsList.setVisibility(View.GONE);
            letterGrid.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            searchView.setQuery("",false);
        }else if (item.getItemId() == android.R.id.home) {
             finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
