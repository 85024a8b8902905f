/*
 * Lists favorite verses in a RecyclerView: each row shows the book's name with chapter and verse,
 * tinted with the book's divider colour, above the verse text. Binding opens a BibleDatabase to
 * look up the verse's book, then wires the title so a tap starts BookActivity at that book,
 * chapter and verse. setFavorites swaps the list the adapter reads from.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.AppUtils;
import com.caldara.bilingue.actividades.BookActivity;
import com.caldara.bilingue.dictionary.BibleDatabase;
import com.caldara.bilingue.model.BookEntry;
import com.caldara.bilingue.model.VerseEntry;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder> {

    private List<VerseEntry> favorites;
    private Context context;

    public FavoritesAdapter(Context context, List<VerseEntry> items) {
        this.context = context;
        this.favorites = items;
        Log.e("FavRecyclerViewAdapter", "FavRecyclerViewAdapter: " + favorites.size());
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        holder.favorite = favorites.get(position);

        // A database is opened and closed on every bind, so the lookup runs each time a row is
        // shown; each favorite's book id must match a stored book, since the result is
        // dereferenced below.
        BibleDatabase db = new BibleDatabase(context);
        BookEntry bookEntry = db.getBookById(favorites.get(position).getBookId());
        db.close();
        String[] dividerColors = AppUtils.getDividerColors(context);

        // The book's divider index picks an entry of the colour array, which must be a string
        // Color.parseColor accepts, such as "#RRGGBB"; an index outside the array throws.
        holder.titleView.setTextColor(Color.parseColor(dividerColors[bookEntry.getIdDivider()]));
        holder.titleView.setText(bookEntry.getName() + " " + holder.favorite.getChapter() + ":" + holder.favorite.getVerse());

        holder.contentView.setText(favorites.get(position).getTextVerse());

        // The listener captures this bind's bookEntry and reads holder.favorite when tapped; the
        // next bind of the same holder replaces both, so a tap opens the row currently shown.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = context.getSharedPreferences("num", Context.MODE_PRIVATE).edit();
                Intent intent = new Intent(context, BookActivity.class);
                // These extra keys must match the ones BookActivity reads.
                intent.putExtra("idBook", bookEntry.getId());
                intent.putExtra("numCaps", bookEntry.getNumChapter());
                intent.putExtra("nameBook", bookEntry.getName());
                intent.putExtra("idDivider", bookEntry.getIdDivider());
                intent.putExtra("chapterBook", holder.favorite.getChapter());
                intent.putExtra("verseBook", holder.favorite.getVerse());
                editor.apply();
                context.startActivity(intent);
            }
        });
    }

    /**
     * Only the list reference changes; as with any RecyclerView adapter, a notify call is needed
     * before rows show the new data.
     */
    public void setFavorites(List<VerseEntry> favorites) {
        this.favorites = favorites;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.biblia_fragment_fav, parent, false);
        return new FavoriteViewHolder(view);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;
        public VerseEntry favorite;

        public FavoriteViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.id);
            contentView = view.findViewById(R.id.content2);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentView.getText() + "'";
        }
    }
}
