/*
 * Follows one reader's path through the reading screens. start() runs the splash screen and builds
 * main from the intent it started, and build() checks that every started intent targets the
 * expected activity before building it. The book's grid shows chapters and then the verses of the
 * picked chapter, and a verse pick shows the pager at that chapter. The size and theme chosen in
 * dialogs must survive a restart through the splash screen, and that restart reopens the last
 * place read straight in the pager.
 */
package com.caldara.bilingue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import biblia.bilingue.R;
import com.caldara.bilingue.actividades.BookActivity;
import com.caldara.bilingue.actividades.MainActivity;
import com.caldara.bilingue.actividades.SplashActivity;
import com.caldara.bilingue.adapters.VerseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadBibleTest {

    /**
     * Testament tabs, a book on its chapter grid, chapter then verse into the pager, size, chapter
     * button, night theme, and the reopen at the next start.
     */
    @Test
    public void readsABookThroughTheGridAndReopensItsPlace() {
        MainActivity main = start();
        ViewPager testaments = main.findViewById(R.id.viewpager);
        ListView oldBooks = testaments.getChildAt(0).findViewById(R.id.list);
        ListView newBooks = testaments.getChildAt(1).findViewById(R.id.list);
        assertEquals(39, oldBooks.getCount());
        assertEquals(27, newBooks.getCount());
        assertEquals("Mateo", text(newBooks.getAdapter().getView(0, null, newBooks), R.id.book_name));

        // getView builds a fresh row for position 18, the nineteenth Old Testament book; clicking
        // it starts BookActivity.
        View psalms = oldBooks.getAdapter().getView(18, null, oldBooks);
        assertEquals("Psalms", text(psalms, R.id.book_name_ingles));
        psalms.performClick();
        BookActivity book = build(BookActivity.class, shadowOf(main).getNextStartedActivity());
        GridView grid = book.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(150, grid.getAdapter().getCount());

        // Position 22 is chapter 23, after which the grid lists that chapter's 6 verses. Position
        // 3 is verse 4, so the pager opens at item 22 and verse 4 is shown.
        tap(grid, 22);
        assertEquals(6, grid.getAdapter().getCount());
        tap(grid, 3);
        ViewPager pager = book.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(22, pager.getCurrentItem());
        VerseAdapter.VerseViewHolder row = verseRow(pager, 23, 4);
        assertEquals("4", row.numberView.getText().toString());
        assertTrue(row.textView.getText().toString().startsWith("Aunque ande en valle"));
        assertTrue(row.textInglesView.getText().toString().startsWith("Yea, though I walk"));
        // Text sizes are in sp: the default 19 sp times scaledDensity gives the pixel size that
        // getTextSize reports.
        float density = book.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(19 * density, row.textView.getTextSize(), 0.01);

        book.findViewById(R.id.size).performClick();
        SeekBar size = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);
        // Only onStopTrackingTouch applies the size, so the test calls it after setting progress.
        // The rows become 30 sp and the pager stays at item 22.
        size.setProgress(30);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        idle();
        row = verseRow(pager, 23, 4);
        assertEquals(30 * density, row.textInglesView.getTextSize(), 0.01);
        assertEquals(22, pager.getCurrentItem());

        // The chapter button hides the pager and brings back the full 150-chapter grid, not the
        // verse grid.
        book.findViewById(R.id.fab_chapter).performClick();
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(150, grid.getAdapter().getCount());

        // Choosing the negative button in the theme dialog finishes the book and starts the splash
        // screen again.
        book.findViewById(R.id.theme).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(book.isFinishing());
        Intent restart = shadowOf(book).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // The new main starts BookActivity by itself, at Psalms chapter 23 with the pager already
        // shown. The night colours and the 30 sp size must still apply there.
        main = start();
        book = build(BookActivity.class, shadowOf(main).getNextStartedActivity());
        pager = book.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(22, pager.getCurrentItem());
        assertEquals("Salmos", ((TextView) book.findViewById(R.id.name)).getText().toString());
        row = verseRow(pager, 23, 4);
        assertEquals(Color.WHITE, row.textView.getCurrentTextColor());
        assertEquals(30 * density, row.textView.getTextSize(), 0.01);
        assertEquals(book.getResources().getColor(R.color.night_background),
                ((ColorDrawable) row.itemView.getBackground()).getColor());

        // A book opened from the list skips the last place and shows its grid.
        testaments = main.findViewById(R.id.viewpager);
        newBooks = testaments.getChildAt(1).findViewById(R.id.list);
        // Position 23 in the New Testament list is the twenty-fourth book. Opening it this way
        // must show its grid even though a last place is stored.
        newBooks.getAdapter().getView(23, null, newBooks).performClick();
        book = build(BookActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, book.findViewById(R.id.grid).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.viewpager).getVisibility());
    }

    private static MainActivity start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return build(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Checking the component first makes a wrong target fail on the class name rather than later
     * on a missing view.
     */
    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        idle();
    }

    /** The row of this verse on the page of this chapter. */
    private static VerseAdapter.VerseViewHolder verseRow(ViewPager pager, int chapter, int verse) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(i);
            // Pager pages may not have been laid out in the test. An explicit measure and a 480 by
            // 4000 layout make the RecyclerView bind enough rows for the holders to be found.
            page.measure(0, 0);
            page.layout(0, 0, 480, 4000);
            // Positions left without a bound holder after the layout give null and are skipped; if
            // no row matches, the test fails.
            for (int p = 0; p < page.getAdapter().getItemCount(); p++) {
                VerseAdapter.VerseViewHolder row =
                        (VerseAdapter.VerseViewHolder) page.findViewHolderForAdapterPosition(p);
                if (row != null && row.verse.getChapter() == chapter && row.verse.getVerse() == verse) {
                    return row;
                }
            }
        }
        throw new AssertionError("verse not shown");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
