/*
 * Exercises favourites, notes and verse search end to end. @Before runs the splash screen and
 * builds MainActivity from the intent it starts, keeping the controller so that tests can stop and
 * restart main around work done in other activities. openChapter stops main and opens Psalms at a
 * chapter in a BookActivity; long presses on that page's rows pick items from the verse menu.
 * backToMain then restarts main so that its Favoritos and Notas lists show the changes. The order
 * matters: a list checked before the restart still shows the old state.
 */
package com.caldara.bilingue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import biblia.bilingue.R;
import com.caldara.bilingue.actividades.BookActivity;
import com.caldara.bilingue.actividades.MainActivity;
import com.caldara.bilingue.actividades.SearchActivity;
import com.caldara.bilingue.actividades.SplashActivity;
import com.caldara.bilingue.adapters.VerseAdapter;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesSearchTest {

    /**
     * Holds main so that tests can step it through pause, stop, restart, start and resume as if
     * other screens had covered it and then closed.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the intent the splash screen started, so it gets the same
        // extras as in a real launch.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        main = controller.setup().get();
        idle();
    }

    @Test
    public void markedVersesAndNotesShowUnderFavoritosAndNotas() {
        // On the Psalm 23 page, row 0 is verse 1 and row 1 is verse 2. Menu item 0 marks a
        // favourite and item 1 opens the note dialog, so this marks verses 1 and 2 and writes a
        // note on verse 2.
        RecyclerView verses = openChapter(23);
        longPressAndPick(verses, 0, 0);
        longPressAndPick(verses, 1, 0);
        longPressAndPick(verses, 1, 1);
        // The surrounding spaces must be trimmed away; the Notas row later reads "Tu vara".
        writeNote("  Tu vara  ");
        int favColor = ContextCompat.getColor(main, R.color.colorFavMark);
        assertEquals(favColor, ((ColorDrawable) row(verses, 0).getBackground()).getColor());
        backToMain();

        // Notas holds only the verse 2 note, with its title in the form book, chapter:verse;
        // Favoritos holds both marked verses.
        RecyclerView notes = openDrawer(R.id.nav_note);
        assertEquals(1, notes.getChildCount());
        assertEquals("Salmos 23:2", text(row(notes, 0), R.id.note_title));
        assertEquals("Tu vara", text(row(notes, 0), R.id.note_text));
        RecyclerView favs = openDrawer(R.id.nav_fav);
        assertEquals(2, favs.getChildCount());

        // Main is stopped again before the same page is reused. Item 0 on an already marked verse
        // unmarks it, so the row loses the favourite colour and Favoritos drops to verse 2 alone.
        controller.pause().stop();
        longPressAndPick(verses, 0, 0);
        assertFalse(((ColorDrawable) row(verses, 0).getBackground()).getColor() == favColor);
        backToMain();
        assertEquals(1, favs.getChildCount());
        assertEquals("Salmos 23:2", text(row(favs, 0), R.id.id));
        // a last place read elsewhere (2 Juan 1:4) must not take the favourite's place
        main.getSharedPreferences("lastread", 0).edit()
                .putInt("num", 1).putInt("position", 0).putInt("posi", 3).commit();
        // Tapping the reference must open BookActivity at the favourite, chapter 23, not at the
        // last place just written to the preferences.
        row(favs, 0).findViewById(R.id.id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        idle();
        // Pager items are zero-based, so chapter 23 is item 22; row 1 on that page is verse 2.
        assertEquals(22, ((ViewPager) book.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(text(row(page(book, 23), 1), R.id.verse_text).startsWith("En lugares de delicados"));
    }

    /** Clearing a note, by its item or by saving it blank, removes the verse from Notas on return. */
    @Test
    public void clearingANoteRemovesItFromNotas() {
        // The notes list is taken before the chapter is opened and checked after each return, so
        // main must update this same RecyclerView in place.
        RecyclerView notes = openDrawer(R.id.nav_note);
        RecyclerView verses = openChapter(23);
        longPressAndPick(verses, 0, 1);
        writeNote("nota");
        backToMain();
        assertEquals(1, notes.getChildCount());

        controller.pause().stop();
        // Menu item 2 clears the note of verse 1, which empties Notas.
        longPressAndPick(verses, 0, 2);
        backToMain();
        assertEquals(0, notes.getChildCount());

        controller.pause().stop();
        longPressAndPick(verses, 0, 1);
        writeNote("nota");
        longPressAndPick(verses, 0, 1);
        // Text made only of spaces counts as blank, consistent with the trimming the other test
        // relies on.
        writeNote("   ");
        backToMain();
        assertEquals(0, notes.getChildCount());
    }

    @Test
    public void searchListsBothTestamentsAndOpensTheBookAtTheVerse() {
        // The search menu item starts SearchActivity, which is then built from that intent.
        shadowOf(main).clickMenuItem(R.id.menu_search);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SearchView field = search.findViewById(R.id.search_verse);
        RecyclerView results = search.findViewById(R.id.list_search_verse);

        // "misericordia" gives three hits. The two Psalms hits come before 2 Juan, and the middle
        // row's English text is checked to show that both languages are displayed.
        field.setQuery("misericordia", true);
        idle();
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals("Salmos 23:6", text(row(results, 0), R.id.search_reference));
        assertTrue(text(row(results, 1), R.id.search_text_ingles).startsWith("For his merciful"));
        assertEquals("2 Juan 1:3", text(row(results, 2), R.id.search_reference));

        // The result's intent carries verseBook 2 and no "num" extra. The book opens on pager item
        // 116, which is chapter 117, and row 1 there is verse 2.
        row(results, 1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertFalse(intent.hasExtra("num"));
        assertEquals(2, intent.getIntExtra("verseBook", 0));
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        idle();
        assertEquals(116, ((ViewPager) book.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(text(row(page(book, 117), 1), R.id.verse_text).startsWith("Porque ha engrandecido"));

        // The query is replaced in the same field, and the list must shrink to the single Psalm
        // 23:1 hit.
        field.setQuery("shepherd", true); // the English text is searched too
        idle();
        assertEquals("Salmos 23:1", text(row(results, 0), R.id.search_reference));
        assertEquals(1, results.getAdapter().getItemCount());
    }

    /** Opens Salmos at the chapter in the pager, as a search result does, over the paused main screen. */
    private RecyclerView openChapter(int chapter) {
        // Main is paused and stopped as it would be under another activity. The extras pick
        // Psalms, chapter and verse 1, and the returned page is the one for the requested chapter.
        controller.pause().stop();
        Intent intent = new Intent(main, BookActivity.class).putExtra("idBook", 19)
                .putExtra("numCaps", 150).putExtra("nameBook", "Salmos").putExtra("idDivider", 2)
                .putExtra("chapterBook", chapter).putExtra("verseBook", 1);
        BookActivity activity = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        idle();
        return page(activity, chapter);
    }

    /**
     * The pager holds only some pages as children, in no set order, so each child is identified by
     * the chapter of its first verse row. Pages with no rows are skipped, and if no page matches,
     * the test fails.
     */
    private static RecyclerView page(BookActivity book, int chapter) {
        ViewPager pager = book.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(i);
            if (page.getChildCount() == 0) continue;
            VerseAdapter.VerseViewHolder holder =
                    (VerseAdapter.VerseViewHolder) page.getChildViewHolder(page.getChildAt(0));
            if (holder.verse.getChapter() == chapter) return page;
        }
        throw new AssertionError("chapter page not shown");
    }

    private void backToMain() {
        // This replays the lifecycle of returning to main, and idle() lets main's posted reloads
        // run before the lists are read.
        controller.restart().start().resume();
        idle();
    }

    /**
     * The long press opens the verse menu. performItemClick passes the item index as both position
     * and id, which is what a tap on that dialog row would send.
     */
    private void longPressAndPick(RecyclerView list, int position, int item) {
        row(list, position).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }

    private void writeNote(String note) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The note's EditText is found by walking the dialog's view tree rather than by id.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(note);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private RecyclerView openDrawer(int id) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(id, 0);
        idle();
        // A drawer item replaces the content of content2, and its first child is taken to be the
        // list's RecyclerView.
        return (RecyclerView) ((ViewGroup) main.findViewById(R.id.content2)).getChildAt(0);
    }

    private static View row(RecyclerView list, int position) {
        // Works only for positions with a bound view holder; for an unbound position,
        // findViewHolderForAdapterPosition gives null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view of the type, starting with the view itself,
     * or null if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
