/*
 * Shows a list of AccentedEntry rows in a RecyclerView, each with the entry's id and name, and
 * hands a tapped entry to an OnEntryClickListener. The list is kept by reference, and both binding
 * and the click handler read it by the holder's current adapter position.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.model.AccentedEntry;

import java.util.List;

public class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.EntryViewHolder> {

    private List<AccentedEntry> entries;
    private final OnEntryClickListener listener;

    public DictionaryAdapter(Context context, List<AccentedEntry> entries, String searchText, OnEntryClickListener listener) {
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {

        // Concatenating with an empty string makes the id a String, so setText shows it as text
        // whatever its numeric type.
        holder.idView.setText((entries.get(position).getId()) + "");
        holder.contentView.setText(entries.get(position).getNombre());

    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.biblia_fragment_dictionary, parent, false);
        return new EntryViewHolder(view);
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder {
        public final TextView idView;
        public TextView contentView;

        public EntryViewHolder(View view) {
            super(view);

            idView = view.findViewById(R.id.id);
            contentView = view.findViewById(R.id.content);
            // The click listener is set once per holder, not on each bind, and looks up the entry
            // when tapped through getAdapterPosition, so a recycled holder reports the row it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEntryClick(entries.get(getAdapterPosition()));
                }
            });
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentView.getText() + "'";
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(AccentedEntry entry);
    }
}
