/*
 * Shows a fixed about screen: a toolbar titled with the app name above a vertical RecyclerView of
 * seven rows, each with an icon, a title and a subtitle, handed to AboutAdapter. onAttach stores
 * the host activity, which must be an ActivityWallpaper. onCreateView then sets up the toolbar
 * through that activity and builds the list. onViewStateRestored hands the same toolbar to the
 * activity again after a restore.
 */
package com.caldara.bilingue.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldara.bilingue.actividades.ActivityWallpaper;
import com.caldara.bilingue.adapters.AboutAdapter;

import java.util.ArrayList;
import java.util.List;

import biblia.bilingue.R;

public class AboutFragment extends Fragment {

    View rootView;
    RecyclerView aboutList;
    AboutAdapter adapter;

    private Toolbar toolbar;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so setupToolbar can
     * already use it.
     */
    private ActivityWallpaper activity;

    /**
     * One row of the about list: a drawable resource id for the icon, plus title and subtitle text
     * that are already resolved from string resources.
     */
    public class AboutItem {

        private int iconRes;
        private String title;
        private String subtitle;

        public AboutItem(int iconRes, String title, String subtitle) {
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * Returns the rows in display order. Each title and subtitle is looked up through
     * getResources(), so this only works while the fragment is attached.
     */
    private List<AboutItem> buildItems() {
        List<AboutItem> items = new ArrayList<>();

        items.add(new AboutItem(R.drawable.biblia_ic_other_appname, getResources().getString(R.string.about_app_name), getResources().getString(R.string.app_name)));
        items.add(new AboutItem(R.drawable.biblia_ic_other_build, getResources().getString(R.string.about_app_version), getResources().getString(R.string.sub_about_app_version)));
        items.add(new AboutItem(R.drawable.biblia_ic_other_email, getResources().getString(R.string.about_app_email), getResources().getString(R.string.sub_about_app_email)));
        items.add(new AboutItem(R.drawable.biblia_ic_other_copyright, getResources().getString(R.string.about_app_copyright), getResources().getString(R.string.sub_about_app_copyright)));
        items.add(new AboutItem(R.drawable.biblia_ic_other_rate, getResources().getString(R.string.about_app_rate), getResources().getString(R.string.sub_about_app_rate)));
        items.add(new AboutItem(R.drawable.biblia_ic_other_more, getResources().getString(R.string.about_app_more), getResources().getString(R.string.sub_about_app_more)));
        items.add(new AboutItem(R.drawable.biblia_ic_other_privacy, getResources().getString(R.string.about_app_privacy_policy), getResources().getString(R.string.sub_about_app_privacy_policy)));

        return items;
    }

    /**
     * The title and subtitle are set before the toolbar is handed to the activity.
     */
    private void setupToolbar() {

        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setSubtitle(getString(R.string.drawer_about));
        activity.attachToolbar(toolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.biblia_fragment_about, null);

        toolbar = rootView.findViewById(R.id.toolbar);
        setupToolbar();

        // The rows stack vertically through a LinearLayoutManager built on the fragment's context.
        aboutList = rootView.findViewById(R.id.rvAllUsers);
        aboutList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new AboutAdapter(buildItems(), getContext());

        aboutList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity type, so this
        // fragment can only live inside ActivityWallpaper.
        activity = (ActivityWallpaper) context;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Re-attaches the toolbar kept from onCreateView, so the activity shows this screen's
        // toolbar again after its state is restored.
        activity.attachToolbar(toolbar);
    }
}
