/*
 * Shows a single FavoritesFragment page inside the ActivityWallpaper host, reusing the tab layout
 * with its tab strip hidden. onAttach stores the host. onCreateView titles the toolbar with a
 * subtitle, hands it to the host and sets the one-page adapter. onViewStateRestored hands the
 * toolbar over again. The static pager, tab strip and page count are shared with any code that
 * reads them.
 */
package com.caldara.bilingue.tabs;

import android.content.Context;
import android.os.Bundle;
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
import com.caldara.bilingue.fragments.FavoritesFragment;
import com.caldara.bilingue.utilities.AppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class FavoriteTabFragment extends Fragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Only position 0 has a fragment in getItem, so this value must stay 1 unless new cases are
     * added there.
     */
    public static int pageCount = 1;
    private ActivityWallpaper activity;
    private Toolbar toolbar;

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.nombre_imagenes_cristiana));
        toolbar.setSubtitle(R.string.drawer_favorite);
        activity.attachToolbar(toolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biblia_tab_layout, container, false);
        AppBarLayout appBarLayout = view.findViewById(R.id.tab_appbar_layout);
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new AppBarLayoutBehavior());
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        toolbar = view.findViewById(R.id.toolbar);
        setupToolbar();
        FavoritePagerAdapter favoritePagerAdapter = new FavoritePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(favoritePagerAdapter);
        // ViewPager clamps the index to the last page, so with one page this selects position 0.
        viewPager.setCurrentItem(2);
        // The link still runs after the strip is hidden below, so the single tab exists even
        // though it is not shown.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Set synchronously, so the strip is already gone before the posted link runs.
        tabLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is an ActivityWallpaper. Both setupToolbar and
        // onViewStateRestored use this field.
        activity = (ActivityWallpaper) context;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        activity.attachToolbar(toolbar);
    }


    /**
     * Serves only FavoritesFragment at position 0.
     */
    class FavoritePagerAdapter extends FragmentPagerAdapter {
        public FavoritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return new FavoritesFragment();
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Supplies only the tab label, which is hidden here. Any position other than 0 returns
         * null.
         */
        @Override
        public CharSequence getPageTitle(int pos) {
            switch (pos) {
                case 0:
                    return getResources().getString(R.string.tab_favorite);
                default:
                    return null;
            }
        }

    }

}
