/*
 * Shows a RecentFragment page and a CategoryFragment page in tabs inside the ActivityWallpaper
 * host, opening on the category page. onAttach stores the host. onCreateView inflates the tab
 * layout, titles the toolbar, hands it to the host and fills the pager, then queues the tab-strip
 * link. onViewStateRestored re-attaches the toolbar. The static pager, tab strip and page count
 * are shared across instances.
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
import com.caldara.bilingue.utilities.AppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class RecentCategoryTabsFragment extends Fragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * getCount returns this value. Positions beyond 1 get a null fragment from getItem, so it must
     * not exceed 2 unless new cases are added.
     */
    public static int pageCount = 2;
    private ActivityWallpaper activity;
    private Toolbar toolbar;

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.nombre_imagenes_cristiana));
        Log.d("Log", "Tab Layout is Enabled");
        activity.attachToolbar(toolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biblia_tab_layout, container,
                                     false);
        AppBarLayout appBarLayout = view.findViewById(R.id.tab_appbar_layout);
        // Needs the app bar's parent to be a CoordinatorLayout, or the cast throws.
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new AppBarLayoutBehavior());
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        toolbar = view.findViewById(R.id.toolbar);
        setupToolbar();
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager()));
        // Selects position 1, the CategoryFragment page, before the tabs are linked. The posted
        // link then marks that page's tab as selected.
        viewPager.setCurrentItem(1);

        // Deferred to a later UI-thread message, after the adapter is set, so the strip gets one
        // tab per page titled by getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless hosted by an ActivityWallpaper. setupToolbar needs this
        // field before onCreateView calls it.
        activity = (ActivityWallpaper) context;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        activity.attachToolbar(toolbar);
    }

    class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called by FragmentPagerAdapter only when no fragment for the position is in the child
         * manager yet, so each page is built once and then reused.
         */
        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return new com.caldara.bilingue.fragments.RecentFragment();
                case 1:
                    return new com.caldara.bilingue.fragments.CategoryFragment();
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
