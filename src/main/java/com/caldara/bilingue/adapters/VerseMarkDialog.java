/*
 * Turns a long press on a verse row into a menu that toggles the favourite flag, opens a note
 * editor, or clears an existing note. bind() attaches a new listener each time a row is bound, and
 * that listener holds the row's verse and adapter position. Each save writes the verse table
 * through a short-lived BibleDatabase. It then copies the value into the VerseEntry and asks the
 * adapter to rebind the row, so bind() and the next menu both read the new state.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.dictionary.BibleDatabase;
import com.caldara.bilingue.model.VerseEntry;

/**
 * Long press on a verse row: mark or unmark it as favourite, write or change its note, or clear
 * the note. Each choice is saved in the verse table and the row is redrawn.
 */
public class VerseMarkDialog implements View.OnLongClickListener {

    private final Context context;
    private final VerseEntry verse;
    private final RecyclerView.Adapter<?> adapter;
    /**
     * Adapter position at bind time; notifyItemChanged uses it to redraw only this row.
     */
    private final int position;

    public VerseMarkDialog(Context context, VerseEntry verse, RecyclerView.Adapter<?> adapter, int position) {
        this.context = context;
        this.verse = verse;
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Called at the end of VerseAdapter's bind: a favourite row shows in colorFavMark (with day text
     * colours, readable on it in both themes), and a long press opens the dialog.
     */
    public static void bind(VerseAdapter adapter, VerseAdapter.VerseViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (holder.verse.isFavorite()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorFavMark));
            holder.textView.setTextColor(Color.BLACK);
            holder.textInglesView.setTextColor(Color.DKGRAY);
        }
        holder.itemView.setOnLongClickListener(new VerseMarkDialog(context, holder.verse, adapter, position));
    }

    @Override
    public boolean onLongClick(View v) {
        // A note counts only when non-null and non-empty, matching what saveNote stores in the
        // entry; the menu then gets a third entry to clear it, so items has length 3 instead of 2.
        final boolean hasNote = verse.getTextNote() != null && !verse.getTextNote().isEmpty();
        String[] items = new String[hasNote ? 3 : 2];
        items[0] = context.getString(verse.isFavorite() ? R.string.fav_desmarcar : R.string.fav_marcar);
        items[1] = context.getString(hasNote ? R.string.fav_nota_cambiar : R.string.fav_nota_escribir);
        if (hasNote) {
            items[2] = context.getString(R.string.fav_nota_borrar);
        }
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes follow items: 0 toggles, 1 edits, and the else branch can only
                        // be index 2, which exists only when a note is present.
                        if (which == 0) {
                            saveFavorite(!verse.isFavorite());
                        } else if (which == 1) {
                            editNote();
                        } else {
                            saveNote(null);
                        }
                    }
                })
                .show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void editNote() {
        final EditText noteText = new EditText(context);
        // Prefilled with the current note, so the edit changes it rather than starting blank.
        noteText.setText(verse.getTextNote());
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(R.string.fav_nota_escribir)
                .setView(noteText)
                .setPositiveButton(R.string.fav_guardar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed first, so text of only spaces becomes empty and saveNote clears
                        // the note.
                        saveNote(noteText.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.fav_cancelar, null)
                .show();
    }

    private void saveFavorite(boolean favorite) {
        BibleDatabase bibleDatabase = new BibleDatabase(context);
        bibleDatabase.setFavorite(verse.getId(), favorite);
        bibleDatabase.close();
        // The in-memory verse is updated after the database write, so the rebind that follows
        // shows the new colour without re-reading the table.
        verse.setFavorite(favorite);
        adapter.notifyItemChanged(position);
    }

    /** An empty note clears it, as null does. */
    private void saveNote(String note) {
        BibleDatabase bibleDatabase = new BibleDatabase(context);
        bibleDatabase.setNote(verse.getId(), note);
        bibleDatabase.close();
        // Stores null rather than an empty string, matching the cleared column, so hasNote is
        // false on the next long press.
        verse.setTextNote(note == null || note.isEmpty() ? null : note);
        adapter.notifyItemChanged(position);
    }
}
