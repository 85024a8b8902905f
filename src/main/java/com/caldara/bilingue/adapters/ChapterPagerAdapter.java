/*
 * Supplies the chapter pager's pages. Each page is a new ChapterListFragment built from the page's
 * zero-based position, turned into a one-based chapter number. Every page gets the same start
 * verse, colour, chosen page and index, so each fragment can tell for itself whether it is the
 * chosen one.
 */
package com.caldara.bilingue.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.caldara.bilingue.fragments.ChapterListFragment;

/**
 * One ChapterListFragment page per chapter of a book, titled with the chapter number.
 */
public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

    private final int bookId;
    private final int chapterCount;
    private final int startVerse;
    private final int color;
    private final int page;
    private final int index;

    /**
     * page is the zero-based chapter page and index the verse index chosen in the grid (-1 for
     * none); the page of that chapter scrolls to that verse.
     */
    public ChapterPagerAdapter(FragmentManager fm, int bookId, int chapterCount, int startVerse,
                               int color, int page, int index) {
        super(fm);
        this.bookId = bookId;
        this.chapterCount = chapterCount;
        this.startVerse = startVerse;
        this.color = color;
        this.page = page;
        this.index = index;
    }

    @Override
    public Fragment getItem(int i) {
        // Page 0 is chapter 1, so page 4 shows chapter 5.
        return ChapterListFragment.newInstance(bookId, i + 1, startVerse, color, page, index);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return String.valueOf(i + 1);
    }

    @Override
    public int getCount() {
        // One page per chapter; a count of 0 gives an empty pager.
        return chapterCount;
    }
}
