/*
 * Shows every verse that has a note in a RecyclerView, in the Bible order BibleDatabase.getNotes
 * returns. onCreateView builds the list with an empty adapter. onResume, which runs after it,
 * reads the notes again and swaps them in, so notes written or cleared elsewhere appear when the
 * screen returns. Each bound row looks up its book by id to build the reference.
 */
package com.caldara.bilingue.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldara.bilingue.dictionary.BibleDatabase;
import com.caldara.bilingue.model.BookEntry;
import com.caldara.bilingue.model.VerseEntry;

import java.util.ArrayList;
import java.util.List;

import biblia.bilingue.R;

/**
 * Lists the verses that carry a note: reference, verse text and the note. Reloaded on resume.
 */
public class NotesFragment extends Fragment {

    private NotesAdapter notesAdapter;

    public NotesFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        BibleDatabase bibleDatabase = new BibleDatabase(requireContext());
        // setNotes only replaces the list, so the full notify that follows is what makes the
        // RecyclerView redraw.
        notesAdapter.setNotes(bibleDatabase.getNotes());
        notesAdapter.notifyDataSetChanged();
        // getNotes has already read and closed its cursor, so closing here only releases the
        // connection.
        bibleDatabase.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.biblia_fragment_note_list, container, false);
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty so getItemCount works before the first onResume load.
        notesAdapter = new NotesAdapter(context, new ArrayList<VerseEntry>());
        recyclerView.setAdapter(notesAdapter);
        return recyclerView;
    }

    static class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {

        private final Context context;
        private List<VerseEntry> notes;

        NotesAdapter(Context context, List<VerseEntry> notes) {
            this.context = context;
            this.notes = notes;
        }

        /**
         * Swaps the reference without notifying; the caller must notify the adapter.
         */
        void setNotes(List<VerseEntry> notes) {
            this.notes = notes;
        }

        @Override
        public int getItemCount() {
            return notes.size();
        }

        @Override
        public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.biblia_fragment_note, parent, false);
            return new NoteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NoteViewHolder holder, int position) {
            VerseEntry note = notes.get(position);
            // A database is opened and closed for each bound row, only to read the book's name.
            BibleDatabase db = new BibleDatabase(context);
            BookEntry bookEntry = db.getBookById(note.getBookId());
            db.close();
            // The reference is book name, chapter and verse: chapter 3, verse 16 gives "<name>
            // 3:16".
            holder.titleView.setText(bookEntry.getName() + " " + note.getChapter() + ":" + note.getVerse());
            holder.verseView.setText(note.getTextVerse());
            holder.noteView.setText(note.getTextNote());
        }

        static class NoteViewHolder extends RecyclerView.ViewHolder {
            final TextView titleView;
            final TextView verseView;
            final TextView noteView;

            NoteViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.note_title);
                verseView = view.findViewById(R.id.note_verse);
                noteView = view.findViewById(R.id.note_text);
            }
        }
    }
}
