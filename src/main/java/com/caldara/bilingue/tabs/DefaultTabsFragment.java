/*
 * Shows a two-page tabbed screen inside the ActivityWallpaper host. onCreateView inflates the tab
 * layout and hands its toolbar to the host. It then fills a ViewPager with a RecentFragment and a
 * CategoryFragment page and links the TabLayout to it. The static pager, tab strip and page count
 * are shared by every instance.
 */
package com.caldara.bilingue.tabs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biblia.bilingue.R;

import com.caldara.bilingue.actividades.ActivityWallpaper;
import com.caldara.bilingue.fragments.CategoryFragment;
import com.caldara.bilingue.fragments.RecentFragment;
import com.caldara.bilingue.utilities.AppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class DefaultTabsFragment extends Fragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * This value drives getCount. It must not exceed the positions that getItem handles (0 and 1),
     * since any other position gets a null fragment.
     */
    public static int pageCount = 2;
    private ActivityWallpaper activity;
    private Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biblia_tab_layout, container,
                                     false);
        AppBarLayout appBarLayout = view.findViewById(R.id.tab_appbar_layout);
        // The cast requires the app bar's parent in biblia_tab_layout to be a CoordinatorLayout;
        // otherwise it throws ClassCastException.
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new AppBarLayoutBehavior());
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        toolbar = view.findViewById(R.id.toolbar);
        setupToolbar();
        // Uses the child fragment manager so the page fragments are nested in this fragment and
        // follow its lifecycle.
        viewPager.setAdapter(new DefaultPagerAdapter(getChildFragmentManager()));
        // Posting defers the link to a later message on the UI thread, after onCreateView returns.
        // setupWithViewPager then builds one tab per page, titled by getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return view;
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.nombre_imagenes_cristiana));
        Log.d("Log", "Tab Layout is Enabled");
        activity.attachToolbar(toolbar);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an ActivityWallpaper. setupToolbar relies
        // on this field being set before onCreateView runs.
        activity = (ActivityWallpaper) context;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        activity.attachToolbar(toolbar);
    }

    class DefaultPagerAdapter extends FragmentPagerAdapter {
        public DefaultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return new RecentFragment();
                case 1:
                    return new CategoryFragment();
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            switch (pos) {
                case 0:
                    return getResources().getString(R.string.tab_recent);
                case 1:
                    return getResources().getString(R.string.tab_category);
                default:
                    return null;
            }
        }
    }

}
