/*
 * Lists a book's chapters as ImageEntry rows and forwards taps to two listeners that the caller
 * sets after construction. A tap on the row's content plays the chapter, and a tap on its verses
 * view asks for that chapter's verses. Neither listener is checked for null, so both must be set
 * before rows are tapped. The play listener must also be set before playChapterAt is called.
 */
package com.caldara.bilingue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.model.ImageEntry;

import java.util.ArrayList;

/**
 * Chapters of a book in the audio playlists. A tap on a row's content plays the chapter; its
 * verses button opens the chapter's verses.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    public interface ChapterPlayListener {
        void onChapterPlay(ImageEntry chapter);
    }

    public interface ChapterVersesListener {
        void onChapterVerses(ImageEntry chapter);
    }

    private Context context;
    private ArrayList<ImageEntry> chapters;
    /**
     * Null until setChapterPlayListener is called.
     */
    private ChapterPlayListener playListener;
    /**
     * Null until setChapterVersesListener is called.
     */
    private ChapterVersesListener versesListener;

    public ChapterAdapter(Context context, ArrayList<ImageEntry> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    public void setChapterPlayListener(ChapterPlayListener listener) {
        this.playListener = listener;
    }

    public void setChapterVersesListener(ChapterVersesListener listener) {
        this.versesListener = listener;
    }

    /** Plays the chapter at this position as a tap on its row does, laid out or not. */
    public void playChapterAt(int position) {
        // Works from the list itself, so the row at that position need not be on screen. A
        // position outside 0 to size-1 throws.
        playListener.onChapterPlay(chapters.get(position));
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.biblia_row_playlist_chapter, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        final ImageEntry chapter = chapters.get(position);
        // The row text comes from the playlist_chapter format string, filled in with the chapter
        // number.
        holder.contentView.setText(context.getString(R.string.playlist_chapter, chapter.getChapter()));
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after binding
                // is still used.
                playListener.onChapterPlay(chapter);
            }
        });
        // The verses view has its own listener, so a tap on it does not also play the chapter.
        holder.versesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versesListener.onChapterVerses(chapter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    static class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        View versesView;

        ChapterViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.content);
            versesView = view.findViewById(R.id.verses);
        }
    }
}
