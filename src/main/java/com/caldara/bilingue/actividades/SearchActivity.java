/*
 * Searches the bilingual Bible when a query is submitted and lists the matching verses with their
 * book reference. Each submission opens a new BibleDatabase, runs the text search and builds a
 * lookup of every book by id. It then closes the database and installs a new ResultAdapter over
 * those results; typing alone does nothing. The adapter resolves each verse's book through that
 * lookup and, on a tap, starts BookActivity with that book's details plus the verse's chapter and
 * number.
 */
package com.caldara.bilingue.actividades;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.dictionary.BibleDatabase;
import com.caldara.bilingue.model.BookEntry;
import com.caldara.bilingue.model.VerseEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the verses whose Spanish or English text contains the submitted words. A tap on a result
 * opens the book in the chapter pager at that verse.
 */
public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Replaced by a new adapter on every submitted search, so it always shows the results of the
     * last query only.
     */
    private RecyclerView resultsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblia_activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.fav_buscar_titulo);

        resultsList = findViewById(R.id.list_search_verse);
        resultsList.setLayoutManager(new LinearLayoutManager(this));
        // An empty adapter is installed at once, so the list already has an adapter before the
        // first search.
        resultsList.setAdapter(new ResultAdapter(this, new ArrayList<VerseEntry>(), new SparseArray<BookEntry>()));

        SearchView searchView = findViewById(R.id.search_verse);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.fav_buscar_hint));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true tells the SearchView that the submit is handled here.
        showResults(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Searching happens on submit.
        return false;
    }

    private void showResults(String query) {
        // A new database object is opened per search and closed below, so no connection outlives a
        // single query.
        BibleDatabase bibleDatabase = new BibleDatabase(this);
        // Only leading and trailing spaces are trimmed, so "  luz " is searched as "luz"; a query
        // of spaces alone reaches searchVerses as an empty string.
        ArrayList<VerseEntry> verses = bibleDatabase.searchVerses(query.trim());
        // Lookup from book id to book, built from the full book list so that any verse's bookId
        // can be resolved. SparseArray avoids boxing the int keys.
        SparseArray<BookEntry> books = new SparseArray<>();
        for (BookEntry book : bibleDatabase.getBooks()) {
            books.put(book.getId(), book);
        }
        // Closed before the adapter is set; from here on the adapter reads only the verse list and
        // the lookup built above, never the database.
        bibleDatabase.close();
        // A new adapter per search replaces the old one instead of changing the old one's list.
        resultsList.setAdapter(new ResultAdapter(this, verses, books));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like Back and returns to whatever screen opened the
        // search.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it keeps no hidden reference to the activity; it holds only the context it is
     * given, which it uses to start BookActivity.
     */
    static class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

        private final Context context;
        private final List<VerseEntry> verses;
        private final SparseArray<BookEntry> books;

        ResultAdapter(Context context, List<VerseEntry> verses, SparseArray<BookEntry> books) {
            this.context = context;
            this.verses = verses;
            this.books = books;
        }

        @Override
        public int getItemCount() {
            return verses.size();
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.biblia_item_search, parent, false);
            return new ResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            // Both values are final so that the click listener made below captures them for this
            // position.
            final VerseEntry verse = verses.get(position);
            // Precondition: every verse's bookId must be among the books from getBooks, because a
            // missing id gives null here and the next line would then throw.
            final BookEntry book = books.get(verse.getBookId());
            // Builds the reference from book name, chapter and verse; for example, chapter 3 and
            // verse 16 of a book named Juan show as "Juan 3:16".
            holder.referenceView.setText(book.getName() + " " + verse.getChapter() + ":" + verse.getVerse());
            holder.textView.setText(verse.getTextVerse());
            holder.textInglesView.setText(verse.getTextIngles());

            // No "num" extra: BookActivity opens the pager at chapterBook, scrolled to verseBook.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BookActivity.class);
                    intent.putExtra("idBook", book.getId());
                    intent.putExtra("numCaps", book.getNumChapter());
                    intent.putExtra("nameBook", book.getName());
                    intent.putExtra("idDivider", book.getIdDivider());
                    intent.putExtra("chapterBook", verse.getChapter());
                    intent.putExtra("verseBook", verse.getVerse());
                    context.startActivity(intent);
                }
            });
        }

        static class ResultViewHolder extends RecyclerView.ViewHolder {
            final TextView referenceView;
            final TextView textView;
            final TextView textInglesView;

            ResultViewHolder(View view) {
                super(view);
                referenceView = view.findViewById(R.id.search_reference);
                textView = view.findViewById(R.id.search_text);
                textInglesView = view.findViewById(R.id.search_text_ingles);
            }
        }
    }
}
