/*
 * Binds a list of VerseEntry objects to rows. Each row is styled with the book colour and theme
 * given at construction and with the font size read from the preferences at bind time. After
 * styling, each bind passes the adapter, the holder and the position to VerseMarkDialog.bind. The
 * holder keeps the bound verse for any code that works from the holder.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldara.bilingue.model.VerseEntry;

import java.util.ArrayList;

import biblia.bilingue.R;

/**
 * A row per verse: its number in the book's colour, the Spanish text and the English text, at the
 * font size stored in the "app" preferences.
 */
public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

    private final Context context;
    private final ArrayList<VerseEntry> verses;
    /**
     * A resolved colour value, not a resource id; it is used for the verse number.
     */
    private final int color;
    /**
     * 1 means night and any other value means day.
     */
    private final int theme;

    public VerseAdapter(Context context, ArrayList<VerseEntry> verses, int color, int theme) {
        this.context = context;
        this.verses = verses;
        this.color = color;
        this.theme = theme;
    }

    /**
     * The plain form used by the playlists: day colours, numbers in the primary colour.
     */
    public VerseAdapter(Context context, ArrayList<VerseEntry> verses) {
        // Passes theme 0, so these rows always take the day colours.
        this(context, verses, context.getResources().getColor(R.color.colorPrimary), 0);
    }

    @Override
    public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.biblia_item_verse, parent, false);
        return new VerseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VerseViewHolder holder, int position) {
        VerseEntry verse = verses.get(position);
        // Stored on the holder so that code working from the holder can find its verse without the
        // position.
        holder.verse = verse;

        // Read on every bind, so a changed size shows as rows are bound again. The size is 19 sp
        // when none is stored.
        int size = context.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("size", 19);
        holder.numberView.setText(String.valueOf(verse.getVerse()));
        holder.numberView.setTextColor(color);
        holder.textView.setText(verse.getTextVerse());
        holder.textInglesView.setText(verse.getTextIngles());
        // Both texts take the same size in sp, and that size also scales with the system font
        // setting.
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        holder.textInglesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        // Both branches set the background and both text colours, so a row always gets the full
        // set of colours for this adapter's theme.
        if (theme == 1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.night_background));
            holder.textView.setTextColor(Color.WHITE);
            holder.textInglesView.setTextColor(Color.LTGRAY);
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.day_background));
            holder.textView.setTextColor(Color.BLACK);
            holder.textInglesView.setTextColor(Color.DKGRAY);
        }

        // Called last, after the texts and colours are set, so the lines above never overwrite
        // what it changes on the row.
        VerseMarkDialog.bind(this, holder, position);
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    public class VerseViewHolder extends RecyclerView.ViewHolder {
        public final TextView numberView;
        public final TextView textView;
        public final TextView textInglesView;
        public VerseEntry verse;

        public VerseViewHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.verse_number);
            textView = view.findViewById(R.id.verse_text);
            textInglesView = view.findViewById(R.id.verse_text_ingles);
        }
    }
}
