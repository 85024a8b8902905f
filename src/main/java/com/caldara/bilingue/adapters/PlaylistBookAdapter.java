/*
 * Shows BookEntry rows with the Spanish and the English name, and reports a tapped book to the
 * listener given at construction. What happens after the tap is left entirely to that listener.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.model.BookEntry;

import java.util.List;

/**
 * Books of the audio playlists, one row each with the Spanish and English name. A tap on a row
 * hands its book to the listener.
 */
public class PlaylistBookAdapter extends RecyclerView.Adapter<PlaylistBookAdapter.BookViewHolder> {

    public interface BookClickListener {
        void onBookClick(BookEntry book);
    }

    private Context context;
    private List<BookEntry> books;
    /**
     * Fixed at construction. Taps call it without a null check, so it must not be null.
     */
    private BookClickListener listener;

    public PlaylistBookAdapter(Context context, List<BookEntry> books, BookClickListener listener) {
        this.context = context;
        this.books = books;
        this.listener = listener;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.biblia_row_playlist_book, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        // Final so that the click listener made below keeps the book of this position until the
        // row is bound again and gets a new listener.
        final BookEntry book = books.get(position);
        holder.nameView.setText(book.getName());
        holder.nameInglesView.setText(book.getNameIngles());
        // The whole row is the tap target, not only the two name views.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBookClick(book);
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class BookViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView nameInglesView;

        BookViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.book_name);
            nameInglesView = view.findViewById(R.id.book_name_ingles);
        }
    }
}
