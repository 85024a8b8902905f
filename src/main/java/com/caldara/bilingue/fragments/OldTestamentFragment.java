/*
 * Shows part of the book list from BibleDatabase in a ListView through BookAdapter, themed from
 * the "app" preferences. All books are split at index 39 into two lists, and testamentPart chooses
 * which list is shown.
 */
package com.caldara.bilingue.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.caldara.bilingue.adapters.BookAdapter;
import com.caldara.bilingue.dictionary.BibleDatabase;

import java.util.ArrayList;

import biblia.bilingue.R;

/**
* Clase que carga el fragmento del viejo testamento, donde lista todos los libros que se encuentran en el mismo.
* **/

public class OldTestamentFragment extends Fragment {

    /**
     * Package-visible and 0 by default, which selects the first list. No code in this class
     * assigns it.
     */
    int testamentPart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.biblia_fragment_testamento_viejo, container, false);
        ListView listView = view.findViewById(R.id.list);

        BibleDatabase bibleDatabase = new BibleDatabase(getContext());
        ArrayList toShow = bibleDatabase.getBooks();

        ArrayList testament = new ArrayList<>();
        ArrayList testament_2 = new ArrayList<>();

        // Indices 0 to 38 go to testament and the rest to testament_2, so 66 books give 39 and 27.
        // Fewer than 39 books leave the second list empty.
        for (int i = 0; i < toShow.size(); i++) {
            if (i < 39)
                testament.add(toShow.get(i));
            else
                testament_2.add(toShow.get(i));
        }

        if (testamentPart == 0)
            toShow = testament;
        else
            toShow = testament_2;


        // requireContext() throws if the fragment is not attached, and the "theme" key defaults to
        // 0.
        SharedPreferences prefs = requireContext().getSharedPreferences("app", Context.MODE_PRIVATE);
        int theme = prefs.getInt("theme", 0);

        // Book names are read here, before the database is closed on the next line.
        BookAdapter bookAdapter = new BookAdapter(getContext(), toShow, bibleDatabase.getBookNames(), theme);
        bibleDatabase.close();
        listView.setAdapter(bookAdapter);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String s = getArguments().getString("param1");
            s = getArguments().getString("param2");
        }
    }
}
