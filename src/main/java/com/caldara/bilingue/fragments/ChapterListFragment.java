/*
 * Shows the verses of one chapter of one book in a RecyclerView. newInstance packs the book,
 * chapter, target verse, colour, page and saved index into the arguments, and onCreate copies all
 * but the colour into fields. onCreateView then loads the chapter's verses from BibleDatabase into
 * a VerseAdapter and scrolls to the requested spot.
 */
package com.caldara.bilingue.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldara.bilingue.adapters.VerseAdapter;
import com.caldara.bilingue.dictionary.BibleDatabase;
import com.caldara.bilingue.model.VerseEntry;

import java.util.ArrayList;

import biblia.bilingue.R;

/**
 *Clase para listar los versiculos de un capítulo determinado.
 */
public class ChapterListFragment extends Fragment {

    /**
     * All stay 0 when there are no arguments, and a verse of 0 means there is no verse to scroll
     * to.
     */
    private int idBook, chapter, verse, page, index;
    ArrayList<VerseEntry> verses;

    /**
     * Static, so it holds the RecyclerView of whichever instance most recently created its view.
     */
    public static RecyclerView recyclerView;

    public ChapterListFragment(){

    }

    /**
     * color is not copied into a field by onCreate(); the view code reads it back from the
     * arguments under the same "color" key.
     */
    public static ChapterListFragment newInstance(int idBook, int chapter, int verse, int color, int page, int index){

        ChapterListFragment fragment = new ChapterListFragment();

        Bundle args = new Bundle();
        args.putInt("idBook", idBook);
        // The chapter is stored under "capitulo", the same key read back in onCreate(); renaming
        // only one side loses the chapter.
        args.putInt("capitulo", chapter);
        args.putInt("verse", verse);
        args.putInt("color", color);
        args.putInt("page", page);
        args.putInt("index", index);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            idBook = getArguments().getInt("idBook");
            chapter = getArguments().getInt("capitulo");
            verse = getArguments().getInt("verse");
            page = getArguments().getInt("page");
            index = getArguments().getInt("index");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biblia_fragment_cap_list, container, false);

        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;

            LinearLayoutManager llm = new LinearLayoutManager(context);

            // verse counts from 1 while positions start at 0, so verse 5 scrolls to position 4.
            if (verse > 0) {
                llm.scrollToPosition(verse - 1);
            }
            recyclerView.setLayoutManager(llm);

            // Opened before the query and closed only after the cursor has been fully read and
            // closed.
            BibleDatabase bibleDatabase = new BibleDatabase(context);
            bibleDatabase.open();

            Cursor cursor = bibleDatabase.getVerses(idBook, chapter);

            verses = new ArrayList<>();
            // Every row is copied into verses before the cursor closes, so the adapter gets a
            // plain list rather than the cursor.
            while (cursor.moveToNext()) {
                verses.add(VerseEntry.fromCursor(cursor));
            }

            // The "theme" entry of the "app" preferences, 0 by default, is passed on to the
            // adapter.
            SharedPreferences prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            int theme = prefs.getInt("theme", 0);
            VerseAdapter adapter = new VerseAdapter(context, verses, getArguments().getInt("color"), theme);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            cursor.close();
            bibleDatabase.close();

            // page is compared with the chapter counted from 0, so chapter 3 matches page 2. The
            // saved index is then scrolled to, and because it is the later request it replaces the
            // verse scroll above before the first layout.
            if (chapter - 1 == page) {
                recyclerView.getLayoutManager().scrollToPosition(index);
            }
        }

        return view;
    }
}
