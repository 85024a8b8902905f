/*
 * Lists favourite entries from BibleDatabase in a RecyclerView through FavoritesAdapter.
 * onCreateView builds the adapter from the current favourites. onResume reloads them into that
 * same adapter, so changes made on other screens appear when this one returns to the foreground.
 */
package com.caldara.bilingue.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldara.bilingue.adapters.FavoritesAdapter;
import com.caldara.bilingue.dictionary.BibleDatabase;

import biblia.bilingue.R;

public class FavoritesFragment extends Fragment {

    /**
     * Created only in onCreateView and reused by onResume, which the lifecycle runs after it.
     */
    private FavoritesAdapter favoritesAdapter;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("FavFragment", "onResume: para hacer refresh");

        // Favorites are reloaded from the database on every onResume() call. favoritesAdapter must
        // already exist, which only happens when the inflated layout is a RecyclerView.
        BibleDatabase bibleDatabase = new BibleDatabase(requireContext());
        favoritesAdapter.setFavorites(bibleDatabase.getFavorites());
        // A full notify is used because the reloaded list may differ anywhere from the previous
        // one.
        favoritesAdapter.notifyDataSetChanged();
        bibleDatabase.close();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biblia_fragment_fav_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // Only a RecyclerView root gets an adapter. With any other root, favoritesAdapter
            // stays null.
            Context context = view.getContext();
            BibleDatabase bibleDatabase = new BibleDatabase(context);

            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            favoritesAdapter = new FavoritesAdapter(getActivity(), bibleDatabase.getFavorites());
            recyclerView.setAdapter(favoritesAdapter);

            bibleDatabase.close();
        }
        return view;
    }

}
