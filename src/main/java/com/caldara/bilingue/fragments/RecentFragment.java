/*
 * Fetches the feed's list of latest images on a background task and shows it through
 * CategoryAdapter. onCreateView wires the adapter to the fragment's own images list and starts
 * LoadLatestTask only when a network is connected. The task shows the progress bar and downloads
 * the JSON with NetworkUtils.fetchJson. Back on the main thread, it refills that same list in
 * place and notifies the adapter.
 */
package com.caldara.bilingue.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldara.bilingue.adapters.CategoryAdapter;
import com.caldara.bilingue.model.TextTriple;
import com.caldara.bilingue.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import biblia.bilingue.R;

/**
 * Lists the latest images of the content feed (the categories' address with "?latest"), most
 * recent first. Nothing is cached: offline it only says so.
 */
public class RecentFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    CategoryAdapter adapter;
    /**
     * The adapter holds this same list instance, so it must be refilled with clear and addAll,
     * never replaced.
     */
    List<TextTriple> images = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.biblia_fragment_recent, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CategoryAdapter(getContext(), images);
        recyclerView.setAdapter(adapter);

        if (NetworkUtils.isConnected(getContext())) {
            new LoadLatestTask().execute(NetworkUtils.feedUrl(getContext()) + "?latest");
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.network_first_load), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Reads {"MaterialWallpaper": [{id, image_name, image}]} into (id, name, image), highest id
     * first. As in CategoryFragment, a malformed item ends the reading and the items before it
     * are kept.
     */
    private static List<TextTriple> parseLatest(String json) {
        List<TextTriple> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("MaterialWallpaper");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new TextTriple(String.valueOf(item.getLong("id")), item.getString("image_name"), item.getString("image")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ids are compared as numbers, so "12" sorts before "9"; a string comparison would put
        // them the other way round.
        Collections.sort(list, new Comparator<TextTriple>() {
            @Override
            public int compare(TextTriple a, TextTriple b) {
                return Long.compare(Long.parseLong(b.getFirst()), Long.parseLong(a.getFirst()));
            }
        });
        return list;
    }

    private class LoadLatestTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            return NetworkUtils.fetchJson(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // The download can finish after the fragment is detached; returning early avoids
            // touching its views and resources then.
            if (!isAdded()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // Null and empty both mean the fetch failed; the list keeps what it had, and a toast
            // reports the error.
            if (s != null && s.length() != 0) {
                // A body that fails to parse still takes this branch, so it empties the list
                // without any toast.
                images.clear();
                images.addAll(parseLatest(s));
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
