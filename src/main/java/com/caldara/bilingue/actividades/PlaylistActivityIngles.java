/*
 * Shows an English audio Bible as three stacked lists (books, then the chapters of a chosen book,
 * then the verses of a chosen chapter), switching between them by visibility, with a player bar
 * below. Choosing a chapter either plays its cached mp3 from an external-storage folder named by a
 * string resource plus the book id, or first downloads it with DownloadAudioTask, whose completion
 * calls startPlayback. The static fields currentBookId, currentChapterNumber, currentChapterIndex
 * and lastChapterIndex carry the selection between the listeners, the download task and
 * startPlayback, so a book click must set currentBookId before any chapter plays. A 100 ms handler
 * loop mirrors the player position in the seek bar and time labels, and a finished chapter
 * advances to the next one through the chapter adapter.
 */
package com.caldara.bilingue.actividades;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;

import com.caldara.bilingue.AppUtils;
import com.caldara.bilingue.adapters.ChapterAdapter;
import com.caldara.bilingue.adapters.PlaylistBookAdapter;
import com.caldara.bilingue.adapters.VerseAdapter;
import com.caldara.bilingue.common.BookTitleHolder;
import com.caldara.bilingue.dictionary.BibleDatabase;
import com.caldara.bilingue.model.BookEntry;
import com.caldara.bilingue.model.ImageEntry;
import com.caldara.bilingue.model.VerseEntry;
import com.caldara.bilingue.utils.TimeFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PlaylistActivityIngles extends AppCompatActivity
        implements MediaPlayer.OnCompletionListener {

    /**
     * The three lists share one screen area and only one is visible at a time; back and up
     * navigation read their visibility to decide which step to take.
     */
    private RecyclerView booksList;
    private RecyclerView chaptersList;
    private RecyclerView versesList;
    /**
     * Created by loadChapters. Next, previous, auto-advance and the first play all go through its
     * playChapterAt, so it stays null until a book is chosen.
     */
    private ChapterAdapter chapterAdapter;

    LinearLayout audioPlayerLayout;
    TextView titleText;
    TextView elapsedTimeText;
    TextView totalTimeText;
    TextView songNameText;
    ImageView playPauseButton;
    ImageView nextButton;
    ImageView previousButton;
    SeekBar progressSeekBar;

    /**
     * Zero-based position of the playing chapter in the chapter list, so chapter n sits at n - 1.
     * Because it is static, its value outlives a single instance.
     */
    private static int currentChapterIndex;
    /**
     * Set to the chapter count minus one, e.g. 50 chapters give 49. An empty list gives -1, so the
     * next-button and auto-advance checks never pass.
     */
    private static int lastChapterIndex;
    /**
     * Set on book click. The download task and startPlayback both build the audio folder from this
     * value.
     */
    private static int currentBookId;
    /**
     * One-based chapter number; it names the cached file "<n>.mp3" that startPlayback opens.
     */
    private static int currentChapterNumber;

    /**
     * A single player reused for every chapter by resetting it; onDestroy releases it and sets it
     * to null.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Built during activity construction on the main thread, so progressUpdater runs on the UI
     * thread and can touch views.
     */
    private Handler handler = new Handler();
    private TimeFormatter timeFormatter;
    private AdView adView;

    /**
     * Set by startPlayback. Until then the play button starts the first chapter instead of
     * toggling pause.
     */
    private boolean audioStarted = false;

    /**
     * True only when all three are granted. INTERNET is granted at install, so in practice the two
     * storage permissions decide the result.
     */
    private boolean hasStoragePermissions() {
        int internet = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return (internet == PackageManager.PERMISSION_GRANTED) &&
                (write == PackageManager.PERMISSION_GRANTED) &&
                (read == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * The chapter tap that triggered this request returns without playing, so the user has to tap
     * again once access is granted.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 101);
    }

    /**
     * Stores the book title in BookTitleHolder, loads the book's chapters, resets the index to the
     * first chapter and wires the two row listeners. The label reads "Chapter 1" before anything
     * plays.
     */
    public void loadChapters(final int book, final String bookName) {
        BookTitleHolder.bookTitle = bookName;
        songNameText.setText(bookName + " - Chapter 1");
        BibleDatabase db = new BibleDatabase(this);
        ArrayList<ImageEntry> chapters = db.getChapters(book);
        db.close();
        // Must be set before any next or auto-advance check runs against it.
        lastChapterIndex = chapters.size() - 1;
        currentChapterIndex = 0;
        chapterAdapter = new ChapterAdapter(this, chapters);
        chaptersList.setAdapter(chapterAdapter);
        chapterAdapter.setChapterPlayListener(new ChapterAdapter.ChapterPlayListener() {

            @Override
            public void onChapterPlay(ImageEntry chapterEntry) {
                // Chapter 5 becomes index 4, which keeps the next and previous arithmetic in step
                // with the tapped row.
                currentChapterIndex = chapterEntry.getChapter() - 1;
                playChapter(chapterEntry, bookName, book);
            }

        });
        // Replaces the chapter list with that chapter's verses. Next and previous are hidden
        // because they step by chapter index; back restores them.
        chapterAdapter.setChapterVersesListener(new ChapterAdapter.ChapterVersesListener() {
            @Override
            public void onChapterVerses(ImageEntry chapterEntry) {
                songNameText.setText(bookName + " - Chapter " + chapterEntry.getChapter());
                BibleDatabase bibleDatabase = new BibleDatabase(PlaylistActivityIngles.this);
                ArrayList<VerseEntry> verses = bibleDatabase.getVerseList(chapterEntry.getBookId(), chapterEntry.getChapter());
                bibleDatabase.close();
                chaptersList.setVisibility(View.GONE);
                versesList.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
                versesList.setAdapter(new VerseAdapter(PlaylistActivityIngles.this, verses));
            }
        });
    }

    /**
     * Records the chapter number and then plays from the cache, or downloads first when online, or
     * shows a toast when offline. startPlayback and the download task build their path from
     * currentBookId rather than bookId, so all three paths agree only because the book click sets
     * currentBookId to the same id passed here.
     */
    public void playChapter(final ImageEntry mItem, final String bookName, final int bookId) {
        currentChapterNumber = mItem.getChapter();
        songNameText.setText(bookName + " - Chapter " + mItem.getChapter());
        // Runtime permissions apply above API 22, so only this branch checks and requests them.
        // After that check both branches run the same steps.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!hasStoragePermissions()) {
                requestStoragePermissions();
                return;
            }
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, getString(R.string.name_folder_audio_ingles) + "/" + bookId);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, mItem.getChapter() + ".mp3");
            // For book 1, chapter 3 the file is <folder>/1/3.mp3. If it is present, no network is
            // needed.
            if (file.exists()) {
                startPlayback();
            } else
            {
                if (isNetworkAvailable(PlaylistActivityIngles.this))
                {
                    // The task expects the URL first and the target file name second.
                    new DownloadAudioTask().execute(mItem.getPathIngles(), mItem.getChapter() + ".mp3");
                }else {
                    Toast.makeText(this, "Primero necesitamos descargar \uD83D\uDCE5 el audio \uD83D\uDD0A, para escuchar luego sin internet.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, getString(R.string.name_folder_audio_ingles) + "/" + bookId);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, mItem.getChapter() + ".mp3");
            if (file.exists()) {
                startPlayback();
            } else
            {

                if (isNetworkAvailable(PlaylistActivityIngles.this))
                {
                    new DownloadAudioTask().execute(mItem.getPathIngles(), mItem.getChapter() + ".mp3");
                }else {
                    Toast.makeText(this, "Primero necesitamos descargar \uD83D\uDCE5 el audio \uD83D\uDD0A, para escuchar luego sin internet.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Takes the URL in args[0] and the file name in args[1], streams the file to the audio folder
     * in the background behind a progress dialog, then plays it on the UI thread. It always
     * returns null, so playback is attempted whether or not the download worked, and
     * startPlayback's file check covers a missing file.
     */
    class DownloadAudioTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(PlaylistActivityIngles.this);
        @Override
        protected String doInBackground(String... aurl) {
            int count;
            File file = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                String name = aurl[1];
                File sdCard = Environment.getExternalStorageDirectory();
                // Uses the static currentBookId, so the file lands where startPlayback later looks
                // for it.
                File dir = new File(sdCard, getString(R.string.name_folder_audio_ingles) + "/" + currentBookId);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file = new File(dir, name);
                URL url = new URL(aurl[0]);
                Log.e("encode url", aurl[0]);
                Log.e("encode path", aurl[1]);
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(file);
                // Reads in 1 KB chunks. total counts loop passes, not bytes, and is only logged.
                byte data[] = new byte[1024];
                long total = 0;
                // read returns -1 at end of stream. A chunk can be shorter than the buffer, so
                // only count bytes are written.
                while ((count = input.read(data)) != -1) {
                    total += 1;
                    Log.e("while", "A" + total);
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A download cut off midway must not stay behind as a complete chapter.
                file.delete();
            } finally {
                // Closes the streams on the error paths too; closing twice does no harm.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            // Expects progress[0] to be a whole-number percent string; anything else makes
            // parseInt throw NumberFormatException.
            Log.d("ANDRO_ASYNC", progress[0]);
            progressDialog.setMessage("Audio listo " +  Integer.parseInt(progress[0]) + "%");
        }
        @Override
        protected void onPostExecute(String unused) {
            // A screen destroyed meanwhile (rotated or closed) has released its player.
            if (isDestroyed()) {
                return;
            }
            // The dialog is closed before playback so the player bar is usable right away.
            progressDialog.dismiss();
            startPlayback();
        }
        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before doInBackground. setCancelable(false) stops back presses
            // from dismissing the dialog while the download runs.
            super.onPreExecute();
            progressDialog.setMessage("\uD83D\uDD0A Preparando Audio para volver a escuchar sin internet...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when there is no
     * connectivity service or no connected network.
     */
    public boolean isNetworkAvailable(Activity actividad){
        ConnectivityManager conectividad =
                (ConnectivityManager) actividad.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectividad == null) {
            return false;
        } else {
            NetworkInfo[] informacion = conectividad.getAllNetworkInfo();
            if (informacion != null) {
                for (int i = 0; i < informacion.length; i++) {
                    if (informacion[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Steps back one level: from verses to chapters, from chapters to books, and from books
        // out of the screen.
        if (versesList.getVisibility() == View.VISIBLE) {
            chaptersList.setVisibility(View.VISIBLE);
            versesList.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        } else if (chaptersList.getVisibility() == View.VISIBLE) {
            booksList.setVisibility(View.VISIBLE);
            chaptersList.setVisibility(View.GONE);
            // Hiding the player bar does not pause the player, so audio keeps playing on the book
            // list.
            audioPlayerLayout.setVisibility(View.GONE);
            titleText.setText("English Audio Bible (KJV) \uD83C\uDFA7");
        } else {
            finish();
        }
    }

    /**
     * Auto-advance: at index 4 with 49 as the last index, it scrolls to row 6 and plays row 5
     * (chapter 6). After the last chapter nothing follows.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        if (currentChapterIndex < lastChapterIndex) {
            chaptersList.scrollToPosition(currentChapterIndex + 2);
            chapterAdapter.playChapterAt(currentChapterIndex + 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblia_activity_playlist_ingles);
        // Keeps the screen on for the whole time this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleText = toolbar.findViewById(R.id.name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText.setText("English Audio Bible (KJV) \uD83C\uDFA7");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        int currentTheme = prefs.getInt("theme", 0);

        audioPlayerLayout = findViewById(R.id.audioPlayer);
        songNameText = findViewById(R.id.song_name);
        elapsedTimeText = findViewById(R.id.time_elasped);
        totalTimeText = findViewById(R.id.time_total);
        playPauseButton = findViewById(R.id.play_pause_song);
        previousButton = findViewById(R.id.prev_song);
        nextButton = findViewById(R.id.next_song);
        progressSeekBar = findViewById(R.id.seekBarProgress);


        // Ads load only while the flag written by RemoveAdActivity is unset. The banner becomes
        // visible only after an ad has loaded.
        if (!RemoveAdActivity.isAdRemoved(PlaylistActivityIngles.this)) {

            adView = findViewById(R.id.adViewPlaylist);
            AdRequest adRequest = AppUtils.adRequest(this);
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        // The player exists from the start, so the seek and play handlers can call it before any
        // chapter has played.
        mediaPlayer = new MediaPlayer();
        timeFormatter = new TimeFormatter();
        mediaPlayer.setOnCompletionListener(this);
        booksList = findViewById(R.id.playlistBooks);
        booksList.setLayoutManager(new LinearLayoutManager(this));
        chaptersList = findViewById(R.id.playlistChapters);
        versesList = findViewById(R.id.playlistVerses);
        chaptersList.setLayoutManager(new LinearLayoutManager(this));
        versesList.setLayoutManager(new LinearLayoutManager(this));
        BibleDatabase db = new BibleDatabase(this);
        ArrayList<BookEntry> books = db.getBooks();
        db.close();
        booksList.setAdapter(new PlaylistBookAdapter(this, books, new PlaylistBookAdapter.BookClickListener() {

            @Override
            public void onBookClick(BookEntry bookEntry) {
                // Must be set before loadChapters, because every later path build reads
                // currentBookId.
                currentBookId = bookEntry.getId();
                titleText.setText(" \uD83C\uDFA7 Bible book - " + bookEntry.getNameIngles());
                loadChapters(bookEntry.getId(), bookEntry.getNameIngles());
                booksList.setVisibility(View.GONE);
                chaptersList.setVisibility(View.VISIBLE);
                audioPlayerLayout.setVisibility(View.VISIBLE);
            }

        }));
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Runs on every change, including updates from progressUpdater; all it does is
            // nothing.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the 100 ms updater so it does not move the thumb while the user drags it.
                handler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(progressUpdater);
                // MediaPlayer.getDuration returns milliseconds.
                int totalDuration = mediaPlayer.getDuration();
                int progress = seekBar.getProgress();
                // Progress runs from 0 to 100 (startPlayback sets the max), and timeFormatter
                // turns it into a position within the total duration.
                int currentPosition = timeFormatter.progressToPosition(progress, totalDuration);
                mediaPlayer.seekTo(currentPosition);
                scheduleProgressUpdates();
            }

        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before anything has played, this tap starts the first chapter through its row's
                // play path instead of toggling.
                if (!audioStarted) {
                    // The player bar is shown only after a book click has run loadChapters, so
                    // chapterAdapter is set when this runs.
                    chapterAdapter.playChapterAt(0);
                } else {
                    if (mediaPlayer.isPlaying()) {
                        if (mediaPlayer == null) return;
                        mediaPlayer.pause();
                        playPauseButton.setImageResource(R.drawable.biblia_ic_play);

                    } else {
                        if (mediaPlayer == null) return;
                        mediaPlayer.start();
                        playPauseButton.setImageResource(R.drawable.biblia_ic_pause);
                    }

                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentChapterIndex > 0) {
                    // At index 4 this scrolls to row 2 and plays row 3 (chapter 4). Nothing
                    // happens on the first chapter.
                    chaptersList.scrollToPosition(currentChapterIndex - 2);
                    chapterAdapter.playChapterAt(currentChapterIndex - 1);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentChapterIndex < lastChapterIndex) {
                    // At index 4 this scrolls to row 6 and plays row 5 (chapter 6), the same step
                    // as onCompletion.
                    chaptersList.scrollToPosition(currentChapterIndex + 2);
                    chapterAdapter.playChapterAt(currentChapterIndex + 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the updater so it never calls the released player. Setting the field to null
        // makes the guard skip on a repeated call.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            handler.removeCallbacks(progressUpdater);
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow walks the same ladder as back; only the book list finishes the screen.
        if (versesList.getVisibility() == View.VISIBLE) {
            chaptersList.setVisibility(View.VISIBLE);
            versesList.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        } else if (chaptersList.getVisibility() == View.VISIBLE) {
            booksList.setVisibility(View.VISIBLE);
            chaptersList.setVisibility(View.GONE);
            audioPlayerLayout.setVisibility(View.GONE);
            titleText.setText("English Audio Bible (KJV) \uD83C\uDFA7");
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Plays the cached file for currentBookId and currentChapterNumber. If no file exists (after a
     * failed download) it says so, and audioStarted is already true.
     */
    public void startPlayback() {
        // Set even when the file is missing.
        audioStarted = true;
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard, getString(R.string.name_folder_audio_ingles) + "/" + currentBookId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, currentChapterNumber + ".mp3");
        if (file.exists()) {
            audioPlayerLayout.setVisibility(View.VISIBLE);
            try {
                // reset returns the player to the idle state from any state, which setDataSource
                // requires. prepare then blocks until the file is ready.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                playPauseButton.setImageResource(R.drawable.biblia_ic_pause);
                progressSeekBar.setProgress(0);
                // With a max of 100, the seek bar works in percent, matching progressToPosition
                // and calculateProgress.
                progressSeekBar.setMax(100);
                scheduleProgressUpdates();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "No se pudo descargar el audio, inténtelo de nuevo.", Toast.LENGTH_SHORT).show();
        }
    }

    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            // Both values are in milliseconds. After each run the task reposts itself every 100 ms
            // until a seek drag or onDestroy removes it.
            long totalDuration = mediaPlayer.getDuration();
            long currentPosition = mediaPlayer.getCurrentPosition();
            totalTimeText.setText("" + timeFormatter.format(totalDuration));
            elapsedTimeText.setText("" + timeFormatter.format(currentPosition));
            int progress = timeFormatter.calculateProgress(currentPosition, totalDuration);
            progressSeekBar.setProgress(progress);
            handler.postDelayed(this, 100);
        }
    };

    public void scheduleProgressUpdates() {
        // The first update runs 100 ms after this call, and later runs come from the runnable
        // reposting itself.
        handler.postDelayed(progressUpdater, 100);
    }

}
