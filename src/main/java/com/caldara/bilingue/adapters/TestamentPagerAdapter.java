/*
 * Feeds a pager two fragment pages, the Old Testament at index 0 and the New Testament at index 1,
 * with matching tab titles.
 */
package com.caldara.bilingue.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.caldara.bilingue.fragments.NewTestamentFragment;
import com.caldara.bilingue.fragments.OldTestamentFragment;

/**
 * Este adaptador es el que se nes permite mosytrar los dso testamentos dentro del mismo fragmente en esa vista
 */
public class TestamentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * FragmentStatePagerAdapter keeps only saved state for pages out of view and rebuilds them
     * through getItem.
     */
    public TestamentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // getCount returns 2, so the pager asks only for indexes 0 and 1; any other index gets
        // null.
        switch (i) {
            case 0:
                return new OldTestamentFragment();
            case 1:
                return new NewTestamentFragment();
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "📜 Antiguo Testamento";
            case 1:
                return "📃 Nuevo Testamento";
        }

        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
