/*
 * Adapter for a ListView of one testament's books. It recycles row views and fills each row from
 * the BookEntry at that position and the shared list of Spanish names. It also colours the row for
 * the theme. A tap builds the same extras that the search results pass to BookActivity, plus "num"
 * and "click".
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.bilingue.actividades.BookActivity;
import com.caldara.bilingue.model.BookEntry;

import java.util.ArrayList;

import biblia.bilingue.R;

/**
 * The books of one testament in a ListView, each row with its Spanish and English name. A tap
 * opens the book on its chapter grid.
 */
public class BookAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BookEntry> books;
    /**
     * Shared across all testaments and looked up by book id, not by this adapter's position.
     */
    private final ArrayList<String> bookNames;
    /**
     * 1 means night and any other value means day; it is fixed for the adapter's whole life.
     */
    private final int theme;

    /**
     * bookNames holds the Spanish names of all books in id order.
     */
    public BookAdapter(Context context, ArrayList<BookEntry> books, ArrayList<String> bookNames, int theme) {
        this.context = context;
        this.books = books;
        this.bookNames = bookNames;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return books.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView passes one, and inflates a new row only when
        // it does not.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.biblia_item_book, parent, false);
        }
        final BookEntry book = books.get(position);
        TextView name = view.findViewById(R.id.book_name);
        TextView nameIngles = view.findViewById(R.id.book_name_ingles);
        // Ids count from 1 while the list counts from 0, so book id 1 reads index 0 and id 40
        // reads index 39. The list must cover the highest id, or get throws.
        name.setText(bookNames.get(book.getId() - 1));
        nameIngles.setText(book.getNameIngles());
        // Only the night branch sets colours, so day rows keep the layout's colours. Since every
        // row shares one theme, a recycled row never carries the other theme's colours.
        if (theme == 1) {
            view.setBackgroundColor(context.getResources().getColor(R.color.night_background));
            name.setTextColor(Color.WHITE);
            nameIngles.setTextColor(Color.LTGRAY);
        }

        // A new listener on every bind captures this position's book and replaces the listener
        // from the row's previous use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BookActivity.class);
                intent.putExtra("idBook", book.getId());
                intent.putExtra("numCaps", book.getNumChapter());
                intent.putExtra("nameBook", book.getName());
                intent.putExtra("idDivider", book.getIdDivider());
                // "num" selects the chapter grid; click 1 skips restoring the last place read.
                intent.putExtra("num", book.getNumChapter());
                intent.putExtra("click", 1);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
