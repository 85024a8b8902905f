/*
 * Lists categories read from a JSON feed, keeps a local database as an offline cache, and lets the
 * user filter the list by name. On creation it either starts LoadCategoriesTask with the feed URL
 * or, without a connection, reads the cached rows. The task writes each parsed item to the
 * database and appends it to the shown list. Two lists are kept: allCategories holds the full set,
 * and categories holds what the adapter shows, which filterCategories rebuilds from the search
 * box. Pull-to-refresh empties the shown list and reloads from the network, and every data change
 * ends in refreshAdapter, which builds a fresh CategoryAdapter.
 */
package com.caldara.bilingue.fragments;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caldara.bilingue.adapters.CategoryAdapter;
import com.caldara.bilingue.category.CategoryDbHelper;
import com.caldara.bilingue.util.NetworkUtils;
import com.caldara.bilingue.model.TextTriple;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import biblia.bilingue.R;

public class CategoryFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * The list handed to the adapter. Filtering, clearing and loading all change it in place
     * rather than replacing it.
     */
    List<TextTriple> categories;
    /**
     * The full set of loaded categories, which filterCategories copies from. It is only rebuilt
     * after a load, never by filtering.
     */
    private ArrayList<TextTriple> allCategories;
    CategoryAdapter adapter;
    public CategoryDbHelper database;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout = null;

    /**
     * Converts density-independent pixels to whole pixels for this screen. For example, 8 dp at
     * density 2.0 gives 16 px, and 0 dp gives 0.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.biblia_fragment_category, container, false);

        setHasOptionsMenu(true);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progressBar);

        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        // One column with zero spacing, so ItemSpacingDecoration adds no offsets as set up here. A
        // nonzero spacing would pad the left, right and bottom of every row, and the top of the
        // first row only.
        int spanCount = 1;
        int spacing = dpToPx(0);
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new CategoryFragment.ItemSpacingDecoration(spanCount, spacing, includeEdge));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        categories = new ArrayList<>();
        allCategories = new ArrayList<>();
        // Read for offline starts and written to once for each item parsed from the network.
        database = new CategoryDbHelper(getContext());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Connectivity is checked only after the 3000 ms delay, and the spinner is stopped
                // in both branches. A screen left meanwhile is not touched.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        boolean isConnected = NetworkUtils.isConnected(getContext());
                        if (isConnected) {
                            refreshLayout.setRefreshing(false);
                            clearCategories();
                            new CategoryFragment.LoadCategoriesTask().execute(NetworkUtils.feedUrl(getContext()));

                        } else {
                            refreshLayout.setRefreshing(false);
                            Toast.makeText(getContext(), getResources().getString(R.string.refresh_alert), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 3000);
            }
        });

        // Cargar categorias como tarea asincrona
        if (NetworkUtils.isConnected(getContext())) {
            // Online path: the task shows the progress bar, fetches off the main thread and fills
            // both lists when it is done.
            new CategoryFragment.LoadCategoriesTask().execute(NetworkUtils.feedUrl(getContext()));
        } else {
            // Offline path: shows whatever earlier loads cached. An empty cache means nothing was
            // ever loaded, which the network_first_load message reports.
            categories = database.getCategories();
            allCategories.addAll(categories);
            if (categories.size() == 0) {
                Toast.makeText(getContext(), getResources().getString(R.string.network_first_load), Toast.LENGTH_SHORT).show();
            }
            // Called even when the cache is empty, so the RecyclerView always gets an adapter on
            // this path.
            refreshAdapter();
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.biblia_search, menu);

        // The cast requires the search item in biblia_search to use the androidx SearchView as its
        // action view.
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) androidx.core.view.MenuItemCompat.getActionView(menu.findItem(R.id.search));

        // Buscar widget
        final MenuItem searchItem = menu.findItem(R.id.search);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the search box collapses it and clears the query. setQuery then fires
                // onQueryTextChange with an empty string, which restores the full list through
                // filterCategories.
                if (!hasFocus) {
                    searchItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });

        // Evento Buscar
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering runs on every keystroke. Both callbacks return false, which leaves the
                // SearchView's default handling in place, including on submit.
                String text = s.toLowerCase(Locale.getDefault());
                filterCategories(text);

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
    }

    /**
     * Clase para la carga asincrona de las categorias.
     */
    private class LoadCategoriesTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on a background thread, with the feed URL as its only parameter. onPostExecute
         * treats a null or empty result as a network error.
         */
        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.fetchJson(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment may have been removed while the fetch ran. Touching its resources or
            // views then would fail, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (s != null && s.length() != 0) {

                try {
                    // The expected shape is an object whose "MaterialWallpaper" array holds items
                    // with "cid", "category_name" and "category_image", set as first, second and
                    // third of a TextTriple. A missing key throws JSONException.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray categoriesArray = jsonObject.getJSONArray("MaterialWallpaper");
                    for (int i = 0; i < categoriesArray.length(); i++) {
                        JSONObject categoryObject = categoriesArray.getJSONObject(i);
                        TextTriple category = new TextTriple();
                        // Each item is written to the cache as its own TextTriple, separate from
                        // the object added to the shown list.
                        database.insertCategory(new TextTriple(categoryObject.getString("cid"),
                                categoryObject.getString("category_name"),
                                categoryObject.getString("category_image")));
                        category.setSecond(categoryObject.getString("category_name"));
                        category.setFirst(categoryObject.getString("cid"));
                        category.setThird(categoryObject.getString("category_image"));
                        categories.add(category);
                    }
                } catch (JSONException e) {
                    // A parse error ends the loop; items read before it stay cached and listed,
                    // and are still shown below, after the network_error message.
                    e.printStackTrace();
                    Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                //Colocar todas las categorías en la variable de toda la categorías para futuros filtros.
                allCategories.clear();
                allCategories.addAll(categories);

                refreshAdapter();
            } else {
                // On a null or empty response nothing is cached and neither list changes.
                Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the fetch starts. onPostExecute hides it again on every outcome, as
            // long as the fragment is still attached.
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps the items whose getSecond() value contains the query, ignoring case, in the order of
     * allCategories. For example, "ma" keeps "Roma" and "Mar" but drops "Luz". An empty query
     * restores every item.
     */
    public void filterCategories(String text) {
        text = text.toLowerCase(Locale.getDefault());
        categories.clear();
        if (text.length() == 0) {
            categories.addAll(allCategories);
        } else {
            for (TextTriple c : allCategories) {
                if (c.getSecond().toLowerCase(Locale.getDefault())
                        .contains(text)) {
                    categories.add(c);
                }
            }
        }

        refreshAdapter();
    }

    public void clearCategories() {
        // The count is taken first because the list shrinks on every remove(0); the adapter is
        // then notified of a removal from start 0 with that count.
        int size = categories.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                categories.remove(0);
            }
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Método para actualizar la data del adaptador, poniendo al día todas las categorías
     */
    public void refreshAdapter() {
        // A new adapter is built on each call around the same categories list, so later in-place
        // changes such as clearCategories reach the adapter on screen.
        adapter = new CategoryAdapter(getContext(), categories);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Splits the spacing between neighbouring columns so every gap comes out equal. With spanCount
     * 2, spacing 10 and includeEdge set, column 0 gets left 10 and right 5, and column 1 gets left
     * 5 and right 10. Only the first row gets top spacing, and every item gets bottom spacing.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public ItemSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get nothing. With spanCount 2 and spacing 10,
                // column 0 has left 0 and right 5, column 1 has left 5 and right 0, and only rows
                // after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
