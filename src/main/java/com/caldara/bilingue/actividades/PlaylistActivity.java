/*
 * Shows a three-level browser of books, chapters and verses read from BibleDatabase, and plays
 * each chapter's audio from a per-book folder on external storage, downloading the file first when
 * it is absent. Tapping a book fills the chapter list; a chapter's play action sets the static
 * chapter index, then playChapter either plays the stored file or starts AudioDownloadTask, whose
 * completion calls playDownloadedChapter. The static fields bookNumber, chapterNumber,
 * chapterIndex and lastChapterIndex carry the current position between these steps, so a book must
 * be chosen and playChapter run before playDownloadedChapter reads them. A Handler-posted runnable
 * refreshes the times and seek bar, and the end of a chapter moves on to the next through the same
 * adapter play path.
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

/**
 * Registered as the player's completion listener in onCreate, so onCompletion runs each time a
 * chapter's audio reaches its end.
 */
public class PlaylistActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    /**
     * Created while the activity is built on the main thread, so runnables posted here, such as
     * progressUpdater, may update views directly.
     */
    private Handler handler = new Handler();
    private TimeFormatter tf;
    TextView elapsedTimeText;
    TextView totalTimeText;
    TextView title, songNameText;
    ImageView playPauseButton;
    ImageView previousButton;
    ImageView nextButton;
    SeekBar seekBar;
    LinearLayout audioPlayerLayout;
    /**
     * Static, so the value is shared by every instance of this screen; bookNumber is set on a book
     * tap and names the folder that all audio paths are built from.
     */
    private static int bookNumber;
    /**
     * Set by playChapter and read by playDownloadedChapter to form the file name, so chapter 3
     * gives 3.mp3.
     */
    private static int chapterNumber;
    private MediaPlayer mediaPlayer;
    /**
     * Set true at the start of playDownloadedChapter, before the file check, so it is true even
     * when no file was found.
     */
    private boolean isAudioLoaded = false;
    private AdView mAdView;
    private RecyclerView booksRecycler;
    private RecyclerView chaptersRecycler;
    private RecyclerView versesRecycler;
    private ChapterAdapter chapterAdapter;

    /**
     * Zero-based position of the playing chapter, kept as chapter number minus one.
     * lastChapterIndex is the list size minus one: 50 chapters give 49, and an empty list gives
     * -1, which blocks both next and auto-advance.
     */
    private static int chapterIndex;
    private static int lastChapterIndex;

    /**
     * True only when all three permissions are granted; any single one missing returns false.
     */
    private boolean hasRequiredPermissions() {
        int internet = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (internet == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED) {
            return true;
        }else{
            return false;
        }
    }

    private void askForPermissions() {
        // 101 is the request code the answer is delivered under. This call only asks, and
        // playChapter plays nothing on this pass, so the chapter must be started again once access
        // is granted.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblia_activity_playlist);
        // Keeps the display from timing out while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.toolbar);
        title = toolbar.findViewById(R.id.name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String actionBarTitle = "Biblia en Audio Español \uD83D\uDD0A";
        title.setText(actionBarTitle);

        // Setting the status bar color needs API 21 or later, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        prefs.getInt("theme", 0);

        audioPlayerLayout = findViewById(R.id.audioPlayer);

        songNameText = findViewById(R.id.song_name);
        elapsedTimeText = findViewById(R.id.time_elasped);
        totalTimeText = findViewById(R.id.time_total);
        playPauseButton = findViewById(R.id.play_pause_song);
        previousButton = findViewById(R.id.prev_song);
        nextButton = findViewById(R.id.next_song);
        seekBar = findViewById(R.id.seekBarProgress);

        // The ad is requested only when ads have not been removed, and its view is made visible
        // only in onAdLoaded, once an ad has actually arrived.
        if(!RemoveAdActivity.isAdRemoved(this)){
            mAdView = findViewById(R.id.adViewPlaylist);
            AdRequest adRequest = AppUtils.adRequest(this);
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }

        // Media Player
        mediaPlayer = new MediaPlayer();
        tf = new TimeFormatter();
        // A single player serves every chapter; playDownloadedChapter resets and reloads it for
        // each file.
        mediaPlayer.setOnCompletionListener(this);

        booksRecycler = findViewById(R.id.playlistBooks);
        booksRecycler.setLayoutManager(new LinearLayoutManager(this));
        chaptersRecycler = findViewById(R.id.playlistChapters);
        versesRecycler = findViewById(R.id.playlistVerses);
        chaptersRecycler.setLayoutManager(new LinearLayoutManager(this));
        versesRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The database is opened only for the query and closed right after; chapters and verses
        // use the same open, read, close pattern.
        BibleDatabase db = new BibleDatabase(this);
        ArrayList<BookEntry> books = db.getBooks();
        db.close();
        PlaylistBookAdapter bookAdapter = new PlaylistBookAdapter(this, books, new PlaylistBookAdapter.BookClickListener() {
            @Override
            public void onBookClick(BookEntry bookEntry) {
                // The book id goes into the static bookNumber, which later selects the storage
                // folder for both download and playback.
                bookNumber = bookEntry.getId();
                title.setText(bookEntry.getName());
                loadChapters(bookEntry.getId(), bookEntry.getName());
                booksRecycler.setVisibility(View.GONE);
                chaptersRecycler.setVisibility(View.VISIBLE);
                audioPlayerLayout.setVisibility(View.VISIBLE);
            }
        });
        booksRecycler.setAdapter(bookAdapter);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the periodic refresh while the user drags, so the runnable does not pull
                // the thumb away from the finger.
                handler.removeCallbacks(progressUpdater);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(progressUpdater);
                int totalDuration = mediaPlayer.getDuration();
                // Converts the bar's progress, whose maximum playDownloadedChapter sets to 100,
                // into a position in milliseconds within the track for seekTo.
                int currentPosition = tf.progressToPosition(seekBar.getProgress(),
                        totalDuration);

                mediaPlayer.seekTo(currentPosition);

                // Update timer display
                startProgressUpdates();
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAudioLoaded stays false until playDownloadedChapter has run once. Until then
                // the button starts the first chapter through its row's play path.
                if(!isAudioLoaded){
                    // start audio of first chapter
                    chapterAdapter.playChapterAt(0);
                }else{
                    // pause or resume audio.
                    if(mediaPlayer.isPlaying()){
                        // pause keeps the current position, so the start call in the other branch
                        // resumes from there; the icon always shows the action the next tap will
                        // take.
                        if (mediaPlayer == null)
                            return;
                        mediaPlayer.pause();
                        playPauseButton.setImageResource(R.drawable.biblia_ic_play);
                    }else{
                        if (mediaPlayer == null)
                            return;
                        mediaPlayer.start();
                        playPauseButton.setImageResource(R.drawable.biblia_ic_pause);
                    }
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start previous chapter audio
                if ((chapterIndex > 0)) {
                    // Scrolls one row beyond the target so it comes into view, then asks the
                    // adapter to play the previous row. Apart from loadChapters, chapterIndex is
                    // changed only in onChapterPlay, not here.
                    chaptersRecycler.scrollToPosition(chapterIndex - 2);
                    chapterAdapter.playChapterAt(chapterIndex - 1);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start next chapter audio
                if (chapterIndex < lastChapterIndex) {
                    // Mirror of the previous button: with chapterIndex 4 the list scrolls to row 6
                    // and row 5, which holds chapter 6, is requested.
                    chaptersRecycler.scrollToPosition(chapterIndex + 2);
                    chapterAdapter.playChapterAt(chapterIndex + 1);
                }
            }
        });
    }

    /**
     * Reads duration and position and then reposts itself every 100 ms until its callbacks are
     * removed, which happens on touch start and in onDestroy.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            final long totalDuration = mediaPlayer.getDuration();
            long currentPosition = mediaPlayer.getCurrentPosition();
            // TimeFormatter turns the millisecond values from the player into display text.
            totalTimeText.setText("" + tf.format(totalDuration));
            elapsedTimeText.setText("" + tf.format(currentPosition));
            // Progress is put on the same 0 to 100 scale the seek bar is given in
            // playDownloadedChapter.
            int progress = tf.calculateProgress(currentPosition, totalDuration);
            seekBar.setProgress(progress);
            handler.postDelayed(this, 100);
        }
    };

    public void startProgressUpdates() {
        // The first refresh runs 100 ms after this call rather than at once.
        handler.postDelayed(progressUpdater, 100);
    }

    public void loadChapters(int bookId, final String bookName) {
        // Stores the title in a shared static holder outside this activity's own fields.
        BookTitleHolder.bookTitle = bookName;
        // The label shows chapter 1 until a chapter is played or opened.
        songNameText.setText(bookName + " - Capitulo 1");
        BibleDatabase db = new BibleDatabase(this);
        ArrayList<ImageEntry> chapters = db.getChapters(bookId);
        db.close();
        // Bounds the next button and auto-advance for the new book.
        lastChapterIndex = chapters.size() - 1;
        // Reset so previous, next and the first play-button tap begin at the top of the newly
        // chosen book.
        chapterIndex = 0;
        // A fresh adapter replaces the old one, and the play and verses listeners are attached to
        // it below.
        chapterAdapter = new ChapterAdapter(this, chapters);
        chaptersRecycler.setAdapter(chapterAdapter);
        chapterAdapter.setChapterPlayListener(new ChapterAdapter.ChapterPlayListener() {
            @Override
            public void onChapterPlay(ImageEntry chapterEntry) {
                // Chapter numbers start at 1, so chapter 1 maps to index 0; this holds only while
                // the list order follows chapter numbers.
                chapterIndex = chapterEntry.getChapter() - 1;
                // bookId here is the same id that onBookClick stored in the static bookNumber.
                playChapter(chapterEntry, bookName, bookId);
            } });
        chapterAdapter.setChapterVersesListener(new ChapterAdapter.ChapterVersesListener() {
            @Override
            public void onChapterVerses(ImageEntry chapterEntry) {
                songNameText.setText(bookName + " - Capitulo " + chapterEntry.getChapter());
                BibleDatabase db = new BibleDatabase(PlaylistActivity.this);
                // The verse query uses the entry's own book id and chapter, not the static fields.
                ArrayList<VerseEntry> verses = db.getVerseList(chapterEntry.getBookId(), chapterEntry.getChapter());
                db.close();
                chaptersRecycler.setVisibility(View.GONE);
                versesRecycler.setVisibility(View.VISIBLE);
                // Previous and next are hidden while verses show; both back paths make them
                // visible again.
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
                VerseAdapter firstVerseAdapter = new VerseAdapter(PlaylistActivity.this, verses);
                versesRecycler.setAdapter(firstVerseAdapter);
            } });
    }

    public void playChapter(ImageEntry chapterEntry, String bookName, int bookNumber) {
        chapterNumber = chapterEntry.getChapter();
        songNameText.setText(bookName + " - Capitulo " + chapterEntry.getChapter());
        // Runtime permission checks apply only from API 23, so older versions skip straight to the
        // file lookup.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if(!hasRequiredPermissions()){// Ask for permissions
                askForPermissions();
            }else{
                // The path is the app name, then the book id, then the chapter file under external
                // storage, so book 2 chapter 3 gives the app name folder, 2, and 3.mp3.
                final File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + bookNumber);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File audioFile = new File(dir, chapterEntry.getChapter() + ".mp3");
                if(audioFile.exists()){
                    // Audio ya existe, reproducir el audio
                    playDownloadedChapter();
                }else if(isNetworkConnected(this)){
                    // Descargar el audio y luego reproducirlo
                    new AudioDownloadTask().execute(chapterEntry.getPath(), chapterEntry.getChapter() + ".mp3");
                }else{
                    // Shown when the file is not stored and no network is connected; nothing is
                    // played.
                    Toast.makeText(this, "Primero necesitamos descargar \uD83D\uDCE5 el audio \uD83D\uDD0A, para escuchar luego sin internet.", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            final File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + bookNumber);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File audioFile = new File(dir, chapterEntry.getChapter() + ".mp3");
            if(audioFile.exists()){
                // Audio ya existe, reproducir el audio
                playDownloadedChapter();
            }else if(isNetworkConnected(this)){
                // Descargar el audio y luego reproducirlo
                new AudioDownloadTask().execute(chapterEntry.getPath(), chapterEntry.getChapter() + ".mp3");
            }else{
                Toast.makeText(this, "Primero necesitamos descargar \uD83D\uDCE5 el audio \uD83D\uDD0A, para escuchar luego sin internet.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null array, or one where none is
     * connected, gives false.
     */
    public boolean isNetworkConnected(Activity context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false; //should not be the case, but just in case, consider no internet is available

        //getting all network info
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }

        }
        return false;
    }
    /**
     * Steps back one level per press: verses to chapters, chapters to books, books to closing the
     * screen. Leaving the chapter list hides the controls but does not stop the player.
     */
    @Override
    public void onBackPressed() {
        // if verses are shown hide the verses recycler view and show chapters recycler
        if(versesRecycler.getVisibility() == View.VISIBLE){
            chaptersRecycler.setVisibility(View.VISIBLE);
            versesRecycler.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        }else{
            if(chaptersRecycler.getVisibility() == View.VISIBLE){
                // show books recycler view and hide chapters recycler
                booksRecycler.setVisibility(View.VISIBLE);
                chaptersRecycler.setVisibility(View.GONE);
                audioPlayerLayout.setVisibility(View.GONE);
                String actionBarTitle = "Biblia en Audio Español \uD83D\uDD0A";
                title.setText(actionBarTitle);
            }else{
                // finish activity
                finish();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Auto-advance works like the next button; after the last chapter nothing more is started
        // and playback simply ends.
        if (chapterIndex < lastChapterIndex) {
            chaptersRecycler.scrollToPosition(chapterIndex + 2);
            chapterAdapter.playChapterAt(chapterIndex + 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // reset and release free the player; removing the runnable stops it from calling into
            // the released player, and null marks the player as gone.
            mediaPlayer.reset();
            mediaPlayer.release();
            handler.removeCallbacks(progressUpdater);
            mediaPlayer = null;
        }
    }

    /**
     * Steps back like onBackPressed, but at the book level only the home item closes the screen;
     * at deeper levels any item steps back one level.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // if verses are shown hide the verses recycler view and show chapters recycler
        if(versesRecycler.getVisibility() == View.VISIBLE){
            chaptersRecycler.setVisibility(View.VISIBLE);
            versesRecycler.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        }else{
            if(chaptersRecycler.getVisibility() == View.VISIBLE){
                // show books recycler view and hide chapters recycler
                booksRecycler.setVisibility(View.VISIBLE);
                chaptersRecycler.setVisibility(View.GONE);
                audioPlayerLayout.setVisibility(View.GONE);
                String actionBarTitle = "Biblia en Audio Español \uD83D\uDD0A";
                title.setText(actionBarTitle);
            }else{
                if (item.getItemId() == android.R.id.home) {
                    finish();
                    return true;
                }
            }
        }
        // Reached after stepping back too, so the superclass still gets to handle the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Function to play downloaded chapter
     * It will load the audio path to media player and start playing it
     **/
    public void playDownloadedChapter() {
        // Once set, play-button taps pause and resume instead of starting the first chapter.
        isAudioLoaded = true;
        // Uses the static bookNumber and chapterNumber, so playChapter must already have set them
        // for the chapter that is wanted.
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + bookNumber);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File audioFile = new File(dir, chapterNumber + ".mp3");
        // If the file is absent, for example after a failed download, nothing is played and a
        // message says so.
        if(audioFile.exists()){
            audioPlayerLayout.setVisibility(View.VISIBLE);
            try {
                // reset returns the player to its idle state, so a new source can be set even
                // while another chapter is still playing.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                // prepare is synchronous and reads the local file on the calling thread before
                // start is called.
                mediaPlayer.prepare();
                mediaPlayer.start();
                playPauseButton.setImageResource(R.drawable.biblia_ic_pause);
                seekBar.setProgress(0);
                // A maximum of 100 matches the scale the updater and the seek listener convert to
                // and from.
                seekBar.setMax(100);
                startProgressUpdates();
            } catch (IllegalArgumentException e) {
                // Any of these errors is only logged; the player stays unstarted and the icon is
                // left as it was.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(this, "No se pudo descargar el audio, inténtelo de nuevo.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner class, so it reaches the activity's static bookNumber and playDownloadedChapter. It is
     * run with the audio URL first and the file name second.
     */
    class AudioDownloadTask extends AsyncTask<String, String, String> {

        // Progress Dialog
        private ProgressDialog progressDialog;

        public AudioDownloadTask() {
            // Built when the task is made and bound to this activity's window.
            progressDialog = new ProgressDialog(PlaylistActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog before starting the download.
            progressDialog.setMessage("\uD83D\uDD0A Preparando Audio para volver a escuchar sin internet...");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Parameters: the audio url and the target file name.
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File audioFile = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                // Same folder rule as playChapter, with the static bookNumber, so the file lands
                // exactly where playDownloadedChapter looks for it.
                File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + bookNumber);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                audioFile = new File(dir, f_url[1]);

                URL url = new URL(f_url[0]);

                Log.e("encode url", f_url[0]);
                Log.e("encode path", f_url[1]);

                // Open connection.
                input = new BufferedInputStream(url.openStream());

                // Output stream to write file
                output = new FileOutputStream(audioFile);

                // Copies in 1 KB blocks until read returns -1 at the end of the stream; a read may
                // fill less than the buffer, hence the write length taken from count.
                byte data[] = new byte[1024];
                long i = 0;

                while ((count = input.read(data)) != -1) {
                    // Counts the blocks for the log line only.
                    i += 1;
                    Log.e("while", "A" + i);
                    output.write(data, 0, count);
                }

                // Flushing output
                output.flush();

                // Closing streams
                output.close();
                input.close();

            } catch (FileNotFoundException e) {
                // FileNotFoundException and MalformedURLException are both IOException subclasses
                // caught first, so these two paths skip the delete in the IOException handler.
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A download cut off midway must not stay behind as a complete chapter.
                audioFile.delete();
            } finally {
                // Closes the streams on the error paths too; closing twice does no harm.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The result is always null; a failure is logged and leaves no file to play.
            return null;
        }

        /**
         * Updating progress message
         * */
        protected void onProgressUpdate(String... progress) {
            // Setting progress percentage.
            Log.d("ANDRO_ASYNC", progress[0]);
            // Expects progress[0] to be integer text; parseInt throws on anything else.
            progressDialog.setMessage("Audio listo " + Integer.parseInt(progress[0]) + "%");
        }

        @Override
        protected void onPostExecute(String unused) {
            // A screen destroyed meanwhile (rotated or closed) has released its player.
            if (isDestroyed()) {
                return;
            }
            // Dismissed before playback starts; playDownloadedChapter then reports a missing file
            // itself, so a failed download ends with a message.
            progressDialog.dismiss();
            playDownloadedChapter();
        }
    }
}
