/*
 * Shows one book of the Bible as a swipeable pager of chapters, optionally reached through a
 * number grid that picks a chapter and then a verse, and plays each chapter's Spanish or English
 * audio. The launching intent's extras set the book, chapter count, start chapter and verse,
 * divider color and title. An optional "num" extra turns on the grid and lets onCreate reopen the
 * chapter and verse saved in the "lastread" preferences. The audio buttons look for a per-book,
 * per-chapter mp3 on external storage, download it with a background task when it is missing, and
 * hand it to one shared MediaPlayer. A Handler-posted runnable keeps the time labels and the 0 to
 * 100 seek bar in step with that player until completion, closing or destruction removes it.
 */
package com.caldara.bilingue.actividades;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import biblia.bilingue.R;

import com.caldara.bilingue.AppUtils;
import com.caldara.bilingue.adapters.ChapterPagerAdapter;
import com.caldara.bilingue.adapters.NumberGridAdapter;
import com.caldara.bilingue.dictionary.BibleDatabase;
import com.caldara.bilingue.model.ImageEntry;
import com.caldara.bilingue.utils.TimeFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Implements OnCompletionListener so the shared player reports the end of a chapter's audio back
 * here. All views and the player are bound in onCreate, so every other method assumes onCreate has
 * already run.
 */
public class BookActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    TextView songNameText;
    ImageView premiumIcon;
    GridView chapterGrid;
    TabLayout tabLayout;
    TextView totalTimeText;
    ImageView nextButton;
    TextView sizeText;
    FloatingActionButton closeAudioFab;
    SeekBar audioSeekBar;
    FloatingActionButton shareAudioEnglishFab;
    TextView elapsedText;
    ImageView prevButton;
    /**
     * One-based chapter from the "chapterBook" extra. Pager pages are zero-based, so direct mode
     * opens page startChapter - 1; chapter 3 opens page 2.
     */
    int startChapter;
    LinearLayout audioPlayerLayout;
    ImageView playPauseButton;
    TextView messageText;
    FloatingActionButton shareAudioFab;
    ViewPager viewPager;
    RelativeLayout audioPanel;
    /**
     * Book key used in database queries, as the last folder name of both audio folders, and as
     * "idBook" in lastread.
     */
    int bookId;
    /**
     * Kept as a field so the text-size dialog can reattach the same adapter. It is replaced each
     * time a chapter and verse are picked or the pager is rebuilt.
     */
    ChapterPagerAdapter pagerAdapter;
    /**
     * Chapter count from "numCaps". It is passed to every ChapterPagerAdapter and saved to
     * lastread.
     */
    int chapterCount;
    int startVerse;
    /**
     * Editor on the "lastread" preferences, opened once in onCreate. The verse-grid handler puts
     * several keys on it and applies them together.
     */
    SharedPreferences.Editor lastReadEditor;
    /**
     * Index into the color list from AppUtils.getDividerColors. It must be in range and name a
     * color Color.parseColor accepts, or building any pager adapter throws.
     */
    int dividerIndex;
    private FloatingActionButton chapterFab;
    private FloatingActionButton removeAdFab;
    private FloatingActionButton audioFab;
    private FloatingActionButton audioEnglishFab;
    private AdView adView;
    /**
     * One player shared by both languages. It is reset before each new source, and it is released
     * and set to null in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private TimeFormatter audioTimeFormatter;
    /**
     * Holds the path an audio button last found on disk. The play methods rebuild the same path
     * from the pager instead of reading this field.
     */
    private String audioPath;
    /**
     * Created while the activity is constructed on the main thread, so progressUpdater runs there
     * too and can touch the views directly.
     */
    private Handler handler = new Handler();
    //Clase para actualizar la barra de progreso completada
    private Runnable progressUpdater = new Runnable() {
        // Each run reads the player's duration and position, so the runnable must only be queued
        // while the player holds a prepared source. Completion, the close button and onDestroy
        // each remove it in the same main-thread call that resets the player.
        @Override
        public void run() {
            //Se obtiene la duración total del MediaPlayer
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            //Se actualiza el texto con el tiempo parseado a minutos, segudos, etc
            totalTimeText.setText(""+audioTimeFormatter.format(totalDuration));
            elapsedText.setText(""+audioTimeFormatter.format(currentDuration));

            //Se calcula el progreso de la barra
            int progress = audioTimeFormatter.calculateProgress(currentDuration, totalDuration);
            //Se actualiza la barra con el progreso
            audioSeekBar.setProgress(progress);

            // Esperara 100ms para volver a lanzar el runnable
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Sends the chapter's mp3 through a chooser, together with a line of book name, chapter number
     * and a store link built from the package name. On API 24 and up the file goes out as a
     * FileProvider content URI under the authority "<package>.provider", because plain file URIs
     * can't be handed to other apps there. Below that level a file URI is used.
     */
    private void shareSpanishAudio(String nameBook, int chapt, File file) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND, Uri.parse("file://" + file.getAbsolutePath()));

        // Parsing the file URI and taking its path gives back the same absolute path.
        // getUriForFile throws unless that path lies inside the provider's configured paths.
        File fileWithinMyDir = new File(Uri.parse("file://" + file.getAbsolutePath()).getPath());
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(BookActivity.this,
                    getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
        } else {
            uri = Uri.fromFile(file);
        }

        // For a book named "Genesis" and chapter 3 this gives "Genesis : 3 " followed by the store
        // URL.
        String mensage = nameBook + " : " + chapt + " " + "https://play.google.com/store/apps/details?id=" + getPackageName();

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setDataAndType(uri, "*/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, mensage);
        if (Build.VERSION.SDK_INT >= 24) {
            // The read grant lets the receiving app open the content URI. It is set only on the
            // API levels where a content URI is used.
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Builds the same share intent as shareSpanishAudio, step for step. The language is fixed by
     * the caller, which passes the mp3 from the English folder.
     */
    private void shareEnglishAudio(String nameBook, int chapt, File file) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND, Uri.parse("file://" + file.getAbsolutePath()));

        File fileWithinMyDir = new File(Uri.parse("file://" + file.getAbsolutePath()).getPath());
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(BookActivity.this,
                    getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
        } else {
            uri = Uri.fromFile(file);
        }

        String mensage = nameBook + " : " + chapt + " " + "https://play.google.com/store/apps/details?id=" + getPackageName();

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setDataAndType(uri, "*/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, mensage);
        if (Build.VERSION.SDK_INT >= 24) {
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Returns true only when INTERNET, write external storage and read external storage are all
     * granted. The audio buttons check it before touching the storage folders on API 23 and up.
     */
    private boolean hasStoragePermissions() {
        int permissionAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);

        int permissionWrite = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        return permissionAudio == PackageManager.PERMISSION_GRANTED
                && permissionWrite == PackageManager.PERMISSION_GRANTED
                && permissionRead == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the same three permissions under request code 101. The calling button returns right
     * after this call, so the user has to tap it again once the dialog is answered.
     */
    private void requestStoragePermissions() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.INTERNET,
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE,

        };
        int REQUEST_EXTERNAL_STORAGE = 101;
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);


    }

    /**
     * Returns true as soon as any network the ConnectivityManager lists is in the CONNECTED state.
     * A missing service, a null list or no connected entry each count as offline.
     */
    public boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (NetworkInfo ni : netInfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * From API 21 on, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to paint the
     * status bar color. Older versions keep their default bar.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Only defers to the default behavior. The toolbar's home button is routed here by
     * onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * When a chapter's audio ends, reset returns the player to its idle state and the progress
     * runnable is stopped so it no longer queries the player. The buttons then return to the state
     * they had before playback: the audio panel is shown, and the close button, share buttons and
     * player controls are hidden. These are the same steps as the close button's handler.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCompletion(MediaPlayer mp) {

        if (mp != null) {
            mp.reset();
            handler.removeCallbacks(progressUpdater);

            audioPanel.setVisibility(View.VISIBLE);
            closeAudioFab.setVisibility(View.GONE);
            shareAudioFab.setVisibility(View.GONE);
            shareAudioEnglishFab.setVisibility(View.GONE);

            audioPlayerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, creates the player and reads the extras, then picks one of two modes by the
     * "num" extra. With it, a number grid (chapters first, then verses) comes before the pager.
     * Without it, the pager opens straight at startChapter. getExtras() is used directly, so the
     * launching intent must carry extras.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblia_activity_book);

        // The display stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        lastReadEditor = getSharedPreferences("lastread", MODE_PRIVATE).edit();

        // Indexed with dividerIndex whenever a pager adapter is built. It is final so the click
        // handlers below can read it.
        final String[] COLOR_HEXES = AppUtils.getDividerColors(this);

        viewPager = findViewById(R.id.viewpager);

        this.tabLayout = findViewById(R.id.sliding_tabs);


        //fabs
        chapterFab = findViewById(R.id.fab_chapter);
        removeAdFab = findViewById(R.id.fab_remove_ad);
        premiumIcon = findViewById(R.id.premium);

        audioFab = findViewById(R.id.fab_audio);
        audioEnglishFab = findViewById(R.id.fab_audio_ingles);
        closeAudioFab = findViewById(R.id.fab_closeAudio);
        shareAudioFab = findViewById(R.id.fab_shareAudio);
        shareAudioEnglishFab = findViewById(R.id.fab_shareAudio_ingles);


        audioPanel = findViewById(R.id.relAudioChapter);
        audioPlayerLayout = findViewById(R.id.audioPlayer);
        songNameText = findViewById(R.id.song_name);
        elapsedText = findViewById(R.id.time_elasped);
        totalTimeText = findViewById(R.id.time_total);
        playPauseButton = findViewById(R.id.play_pause_song);
        prevButton = findViewById(R.id.prev_song);
        nextButton = findViewById(R.id.next_song);
        audioSeekBar = findViewById(R.id.seekBarProgress);

        mediaPlayer = new MediaPlayer();
        audioTimeFormatter = new TimeFormatter();

        //Cuando acabe la reproducción se hace una llamada al método onCompletion
        mediaPlayer.setOnCompletionListener(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);

        sizeText = findViewById(R.id.size);

        messageText = findViewById(R.id.msg);

        // Final so the share buttons, the verse handler and the toolbar title can read "nameBook"
        // from it.
        final Bundle extras = getIntent().getExtras();

        // Bundle.getInt returns 0 for a missing key, so each of these int extras reads as 0 when
        // it is absent.
        bookId = extras.getInt("idBook");

        chapterCount = extras.getInt("numCaps");

        startChapter = extras.getInt("chapterBook");

        startVerse = extras.getInt("verseBook");

        dividerIndex = extras.getInt("idDivider");

        final ImageView themeView = findViewById(R.id.theme);


        chapterGrid = findViewById(R.id.grid);


        // Grid mode starts with one cell per chapter ("num" cells, 0 when the extra has no int).
        // All audio controls stay hidden until a verse is picked.
        if (getIntent().hasExtra("num")) {
            chapterGrid.setVisibility(View.VISIBLE);

            audioPanel.setVisibility(View.GONE);
            closeAudioFab.setVisibility(View.GONE);
            shareAudioFab.setVisibility(View.GONE);
            shareAudioEnglishFab.setVisibility(View.GONE);
            audioPlayerLayout.setVisibility(View.GONE);

            // load the theme
            final SharedPreferences pref = getSharedPreferences("app", MODE_PRIVATE);
            // Theme 1 is the value the theme dialog's negative button stores. Only that value
            // recolors the background here.
            final int theme = pref.getInt("theme", 0);
            if (theme == 1)
                findViewById(R.id.back)
                        .setBackgroundColor(getResources().getColor(R.color.degradado2));

            chapterGrid.setAdapter(
                    new NumberGridAdapter(this, getIntent().getIntExtra("num", 0), theme));


            // A "click" extra of 1 skips the restore, so the grid stays at chapter level. Any
            // other value, or no extra at all (read as -1), lets the saved position reopen.
            if (getIntent().getIntExtra("click", -1) != 1) {


                // In "lastread", "num" -1 means nothing was saved. "position" is the zero-based
                // chapter and "posi" the verse index saved by the verse grid, both in the book
                // "idBook", so they are restored only for that book.
                if (getSharedPreferences("lastread", MODE_PRIVATE)
                        .getInt("num", -1) != -1
                        && getSharedPreferences("lastread", MODE_PRIVATE)
                                .getInt("idBook", 0) == bookId) {

                    // The saved chapter's verse count sizes the verse grid. The stored position is
                    // zero-based, so a saved position of 4 queries chapter 5.
                    final BibleDatabase bibleDatabase = new BibleDatabase(this);
                    bibleDatabase.open();
                    final int numVerse = bibleDatabase.getVerses(bookId,
                            getSharedPreferences("lastread", MODE_PRIVATE)
                                    .getInt("position", 0) + 1).getCount();
                    bibleDatabase.close();

                    chapterGrid.setAdapter(
                            new NumberGridAdapter(this, numVerse, theme));

                    sizeText.setVisibility(View.VISIBLE);
                    premiumIcon.setVisibility(View.VISIBLE);
                    themeView.setVisibility(View.VISIBLE);
                    messageText.setText(R.string.seleccionar_versiculo);
                    messageText.setTextColor(
                            getResources().getColor(R.color.boton_capitulo_texto));
                    // The grid and message are hidden at once and the pager opens on the saved
                    // chapter. The grid keeps its verse-count adapter while hidden; chapterFab
                    // sets the chapter-count adapter again before it shows the grid.
                    chapterGrid.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    audioPanel.setVisibility(View.VISIBLE);
                    // The saved chapter and verse fill the adapter's last two arguments, the same
                    // two that the verse-grid handler fills from a fresh pick.
                    pagerAdapter = new ChapterPagerAdapter(
                            getSupportFragmentManager(), bookId, chapterCount, startVerse,
                            Color.parseColor(COLOR_HEXES[dividerIndex]),
                            getSharedPreferences("lastread", MODE_PRIVATE)
                                    .getInt("position", 0),
                            getSharedPreferences("lastread", MODE_PRIVATE)
                                    .getInt("posi", 0));
                    viewPager.setAdapter(pagerAdapter);
                    // setupWithViewPager builds the tabs from the adapter already attached, so it
                    // has to come after setAdapter.
                    tabLayout.setupWithViewPager(viewPager);
                    viewPager.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);


                    viewPager.setCurrentItem(getSharedPreferences("lastread", MODE_PRIVATE)
                            .getInt("position", 0));
                    tabLayout.getTabAt(getSharedPreferences("lastread", MODE_PRIVATE)
                            .getInt("position", 0));
                    // Moves the tab strip's indicator to the saved chapter with no offset,
                    // matching the page selected just above.
                    tabLayout.setScrollPosition(
                            getSharedPreferences("lastread", MODE_PRIVATE)
                                    .getInt("position", 0), 0, true);

                }
            }
        }

            // The remove-ad button and the premium icon both open RemoveAdActivity.
            removeAdFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(BookActivity.this, RemoveAdActivity.class));
                }
            });
            premiumIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(BookActivity.this, RemoveAdActivity.class));
                }
            });


            // Plays the Spanish audio of the chapter on screen, downloading it first when needed.
            // The mp3 lives at <external storage>/<app_name>/<bookId>/<page + 1>.mp3, so page 0 of
            // book 5 maps to .../5/1.mp3. The steps run in order: play the mp3 if it exists;
            // otherwise look up the chapter's download URL and start DownloadSpanishAudioTask if a
            // network is connected; otherwise show a toast.
            audioFab.setOnClickListener(new View.OnClickListener() {
                File folder;
                File file;

                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View v) {
                    // Runtime permission checks only exist from API 23 on. The else branch repeats
                    // the same steps without the check, because below that level permissions are
                    // granted at install.
                    if (Build.VERSION.SDK_INT > 22) {

                        if (!hasStoragePermissions()) {
                            requestStoragePermissions();
                            return;
                        }

                        folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + bookId);
                        if (!folder.exists()) {
                            // Creating the folder up front lets the download task open its output
                            // file directly inside it.
                            folder.mkdirs();
                        }

                        file = new File(folder, viewPager.getCurrentItem() + 1 + ".mp3");
                        if (file.exists()) {
                            // The audio panel stays hidden while the player controls are in use.
                            // onCompletion and the close button show it again.
                            audioPanel.setVisibility(View.GONE);

                            audioPath = file.getAbsolutePath();
                            playSpanishAudio();
                            return;
                        }
                        BibleDatabase bibleDatabase = new BibleDatabase(BookActivity.this);
                        bibleDatabase.open();

                        // The query takes the one-based chapter, hence page + 1. getPath supplies
                        // the Spanish URL, which becomes the task's params[0]; the mp3 file name
                        // becomes params[1].
                        ImageEntry imageEntry =
                                bibleDatabase.getImageEntry(bookId, viewPager.getCurrentItem() + 1);
                        bibleDatabase.close();
                        // With no mp3 on disk and no connected network, control falls through to
                        // the toast below.
                        if (isNetworkConnected(BookActivity.this)) {
                            audioPanel.setVisibility(View.GONE);
                            new DownloadSpanishAudioTask().execute(
                                    imageEntry.getPath(), (viewPager.getCurrentItem() + 1) + ".mp3");
                            return;
                        }
                    } else {


                        folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + bookId);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        file = new File(folder, viewPager.getCurrentItem() + 1 + ".mp3");
                        if (file.exists()) {
                            audioPanel.setVisibility(View.GONE);
                            audioPath = file.getAbsolutePath();
                            playSpanishAudio();
                            return;
                        }
                        BibleDatabase bibleDatabase = new BibleDatabase(BookActivity.this);
                        bibleDatabase.open();

                        ImageEntry imageEntry =
                                bibleDatabase.getImageEntry(bookId, viewPager.getCurrentItem() + 1);
                        bibleDatabase.close();
                        if (isNetworkConnected(BookActivity.this)) {
                            audioPanel.setVisibility(View.GONE);
                            new DownloadSpanishAudioTask().execute(
                                    imageEntry.getPath(), (viewPager.getCurrentItem() + 1) + ".mp3");
                            return;
                        }
                    }

                    Toast.makeText(BookActivity.this, "Primero necesitamos descargar \uD83D\uDCE5 el audio \uD83D\uDD0A, para escuchar luego sin internet.", Toast.LENGTH_SHORT).show();

                }
            });
            // Mirror of the Spanish button. It uses the name_folder_audio_ingles folder, the
            // entry's getPathIngles URL, DownloadEnglishAudioTask and playEnglishAudio. Each
            // language keeps its own files, so having a chapter's Spanish mp3 on disk does not
            // make its English audio playable.
            audioEnglishFab.setOnClickListener(new View.OnClickListener() {
                File folder;
                File file;

                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT > 22) {

                        if (!hasStoragePermissions()) {
                            requestStoragePermissions();
                            return;
                        }

                        folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.name_folder_audio_ingles) + "/" + bookId);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        file = new File(folder, viewPager.getCurrentItem() + 1 + ".mp3");
                        if (file.exists()) {
                            audioPanel.setVisibility(View.GONE);
                            audioPath = file.getAbsolutePath();
                            playEnglishAudio();
                            return;
                        }
                        BibleDatabase bibleDatabase = new BibleDatabase(BookActivity.this);
                        bibleDatabase.open();

                        ImageEntry imageEntry =
                                bibleDatabase.getImageEntry(bookId, viewPager.getCurrentItem() + 1);
                        bibleDatabase.close();
                        if (isNetworkConnected(BookActivity.this)) {

                            audioPanel.setVisibility(View.GONE);
                            new DownloadEnglishAudioTask().execute(
                                    imageEntry.getPathIngles(), (viewPager.getCurrentItem() + 1) + ".mp3");
                            return;
                        }
                    } else {

                        folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.name_folder_audio_ingles) + "/" + bookId);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        file = new File(folder, viewPager.getCurrentItem() + 1 + ".mp3");
                        if (file.exists()) {
                            audioPanel.setVisibility(View.GONE);
                            audioPath = file.getAbsolutePath();
                            playEnglishAudio();
                            return;
                        }
                        BibleDatabase bibleDatabase = new BibleDatabase(BookActivity.this);
                        bibleDatabase.open();

                        ImageEntry imageEntry =
                                bibleDatabase.getImageEntry(bookId, viewPager.getCurrentItem() + 1);
                        bibleDatabase.close();
                        if (isNetworkConnected(BookActivity.this)) {

                            audioPanel.setVisibility(View.GONE);
                            new DownloadEnglishAudioTask().execute(
                                    imageEntry.getPathIngles(), (viewPager.getCurrentItem() + 1) + ".mp3");
                            return;
                        }
                    }

                    Toast.makeText(BookActivity.this, "Primero necesitamos descargar \uD83D\uDCE5 el audio \uD83D\uDD0A, para escuchar luego sin internet.", Toast.LENGTH_SHORT).show();

                }
            });

            // Returns the screen to its state before playback and stops the player. reset leaves
            // the player idle, which is why the progress runnable is removed along with it.
            closeAudioFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    audioPanel.setVisibility(View.VISIBLE);
                    closeAudioFab.setVisibility(View.GONE);
                    shareAudioFab.setVisibility(View.GONE);
                    shareAudioEnglishFab.setVisibility(View.GONE);

                    audioPlayerLayout.setVisibility(View.GONE);

                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        handler.removeCallbacks(progressUpdater);
                    }

                }
            });
            // Shares the Spanish mp3 of the chapter on screen if it exists; with no file, the tap
            // does nothing. The book name comes from the "nameBook" extra and the chapter number
            // is page + 1.
            shareAudioFab.setOnClickListener(new View.OnClickListener() {
                File folder;
                File file;

                @Override
                public void onClick(View v) {

                    folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + bookId);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    file = new File(folder, viewPager.getCurrentItem() + 1 + ".mp3");
                    if (file.exists()) {
                        shareSpanishAudio(extras.getString("nameBook"), viewPager.getCurrentItem() + 1, file);
                    }


                }
            });
            // Same as the Spanish share, but it reads from the English folder.
            shareAudioEnglishFab.setOnClickListener(new View.OnClickListener() {
                File folder;
                File file;

                @Override
                public void onClick(View v) {

                    folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.name_folder_audio_ingles) + "/" + bookId);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    file = new File(folder, viewPager.getCurrentItem() + 1 + ".mp3");
                    if (file.exists()) {
                        shareEnglishAudio(extras.getString("nameBook"), viewPager.getCurrentItem() + 1, file);
                    }


                }
            });
            audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Nothing happens while the thumb is dragged. The player only moves when the thumb
                // is released, in onStopTrackingTouch.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                }

                //Cuando se pulse el seekBar, parará la actualización automática para que el usuario
                //pueda colocar la barra en el lugar deseado
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    //Parar cualquier actualización de barra que se esté mostrando actualmente.
                    handler.removeCallbacks(progressUpdater);
                }

                //Acabe la interacción, se actualizará la barra de progreso al punto donde el usuario
                //haya tocado la barra.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    //Parar cualquier actualización de barra que se esté mostrando actualmente.
                    handler.removeCallbacks(progressUpdater);

                    //Se obtiene la duración de la canción
                    int totalDuration = mediaPlayer.getDuration();

                    //Se calcula la posición del mediaPlayer dependedo del progreso que haya
                    // proporcionado el seekBar
                    int mediaPositionWhenProgressChanged = audioTimeFormatter.progressToPosition
                            (seekBar.getProgress(), totalDuration);

                    //Se coloca el mediaPlayer en la posición deseada por el usuario
                    mediaPlayer.seekTo(mediaPositionWhenProgressChanged);

                    //Seguir actualizando la barra
                    startProgressUpdates();
                }
            });

            // Toggles between pause and start and swaps the icon to the action the next tap will
            // take. start resumes from the paused position. The progress runnable keeps running
            // while paused, so the labels and bar simply hold still.
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer.isPlaying()) {
                        if (mediaPlayer == null) {
                            return;
                        }
                        mediaPlayer.pause();

                        playPauseButton.setImageResource(R.drawable.biblia_ic_play);
                    } else {
                        if (mediaPlayer == null) {
                            return;
                        }
                        mediaPlayer.start();
                        playPauseButton.setImageResource(R.drawable.biblia_ic_pause);
                    }

                }
            });

            // Steps back five of the bar's 100 units and seeks there; from progress 40 it asks
            // progressToPosition for 35. Near the start the value goes below zero, for example -3
            // from progress 2, and is passed on unchanged.
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    handler.removeCallbacks(progressUpdater);

                    //Se obtiene la duración de la canción
                    int totalDuration = mediaPlayer.getDuration();

                    //Se calcula la posición del mediaPlayer dependedo del progreso que haya
                    // proporcionado el seekBar, en este caso, con respecto al botón prevButton, se
                    // le quita 5 a audioSeekBar.getProgress()
                    int mediaPositionWhenProgressChanged = audioTimeFormatter.progressToPosition
                            (audioSeekBar.getProgress() - 5, totalDuration);

                    //Se coloca el mediaPlayer en la posición deseada por el usuario
                    mediaPlayer.seekTo(mediaPositionWhenProgressChanged);

                    //Seguir actualizando la barra
                    startProgressUpdates();

                }
            });

            // Steps forward five units. From progress 97 it passes 102, past the bar's maximum,
            // unchanged to progressToPosition.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    handler.removeCallbacks(progressUpdater);

                    //Se obtiene la duración de la canción
                    int totalDuration = mediaPlayer.getDuration();

                    //Se calcula la posición del mediaPlayer dependedo del progreso que haya
                    // proporcionado el seekBar, en este caso, con respecto al botón nextButton, se
                    // le suma 5 a audioSeekBar.getProgress()
                    int mediaPositionWhenProgressChanged = audioTimeFormatter.progressToPosition
                            (audioSeekBar.getProgress() + 5, totalDuration);

                    //Se coloca el mediaPlayer en la posición deseada por el usuario
                    mediaPlayer.seekTo(mediaPositionWhenProgressChanged);

                    //Seguir actualizando la barra
                    startProgressUpdates();
                }
            });


        // Grid mode gets the chapter-then-verse click flow. The theme is read once here and reused
        // for every verse grid the handler builds.
        if (getIntent().hasExtra("num")) {
            final int theme = getSharedPreferences("app", MODE_PRIVATE).getInt("theme", 0);
            chapterGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
                // The tapped cell's zero-based position is the chapter. Its verse count from the
                // database sizes the new grid, and the grid's listener is swapped so the next tap
                // picks a verse in that chapter. Tapping the third cell, for example, builds the
                // grid from chapter 3's verses and later opens page 2.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int chapter, long id) {
                    BibleDatabase bibleDatabase = new BibleDatabase(BookActivity.this);
                    bibleDatabase.open();

                    int numVerse = bibleDatabase.getVerses(bookId, chapter + 1).getCount();
                    bibleDatabase.close();
                    chapterGrid.setAdapter(
                            new NumberGridAdapter(BookActivity.this, numVerse, theme));
                    chapterGrid.setOnItemClickListener(null);
                    chapterGrid.setOnItemClickListener(
                            new GridView.OnItemClickListener() {
                                // Saves the pick to lastread, then shows the pager at the chosen
                                // chapter with a new adapter that carries the chapter and verse.
                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent, View view, final int verse, long id) {


                                    // This saves the choice that onCreate restores on the next
                                    // launch, as the zero-based chapter, the verse index and the
                                    // chapter count from "num", with the book that MainActivity
                                    // reopens at start.
                                    lastReadEditor.putInt("position", chapter);
                                    lastReadEditor.putInt("posi", verse);
                                    lastReadEditor.putInt("num",
                                            getIntent().getIntExtra("num", -1));
                                    lastReadEditor.putInt("idBook", bookId);
                                    lastReadEditor.putInt("numCaps", chapterCount);
                                    lastReadEditor.putString("nameBook", extras.getString("nameBook"));
                                    lastReadEditor.putInt("idDivider", dividerIndex);
                                    // One apply writes all seven keys to the "lastread"
                                    // preferences together.
                                    lastReadEditor.apply();


                                    chapterGrid.setVisibility(View.GONE);
                                    messageText.setVisibility(View.GONE);
                                    audioPanel.setVisibility(View.VISIBLE);
                                    pagerAdapter = new ChapterPagerAdapter(
                                            getSupportFragmentManager(), bookId, chapterCount, startVerse,
                                            Color.parseColor(COLOR_HEXES[dividerIndex]), chapter, verse);
                                    viewPager.setAdapter(pagerAdapter);
                                    tabLayout.setupWithViewPager(viewPager);
                                    viewPager.setVisibility(View.VISIBLE);
                                    tabLayout.setVisibility(View.VISIBLE);
                                    viewPager.setCurrentItem(chapter);
                                    tabLayout.getTabAt(chapter);
                                    tabLayout.setScrollPosition(chapter, 0, true);
                                    Log.d("BookActivity", verse + "" + chapter + "2");


                                }
                            });
                    // From the first chapter tap on, the size and theme controls and the premium
                    // icon stay visible, and the message now asks for a verse.
                    sizeText.setVisibility(View.VISIBLE);
                    themeView.setVisibility(View.VISIBLE);

                    premiumIcon.setVisibility(View.VISIBLE);
                    messageText.setText(R.string.seleccionar_versiculo);
                    messageText.setTextColor(
                            getResources().getColor(R.color.boton_capitulo_texto));
                }
            });
        } else {

            // Direct mode has no grid. The pager opens at the extra's chapter, and -1 fills the
            // two adapter arguments that grid mode takes from a pick.
            chapterGrid.setVisibility(View.GONE);

            audioPanel.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);

            messageText.setVisibility(View.GONE);
            pagerAdapter = new ChapterPagerAdapter(
                    getSupportFragmentManager(), bookId, chapterCount, startVerse,
                    Color.parseColor(COLOR_HEXES[dividerIndex]), -1, -1);
            viewPager.setAdapter(pagerAdapter);

            // Set before setupWithViewPager, which then selects the tab of the pager's current
            // page.
            viewPager.setCurrentItem(startChapter - 1);
            tabLayout.setupWithViewPager(viewPager);

        }

        // Stores the reading mode in the "app" preferences under "theme": 0 from the positive
        // button, 1 from the negative one. It then finishes this screen and starts SplashActivity
        // afresh instead of recoloring the current views.
        themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog dialog = new AlertDialog.Builder(BookActivity.this)
                        .setTitle(R.string.modo_lectura)
                        .setPositiveButton(
                                R.string.leer_dia,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        getSharedPreferences("app", MODE_PRIVATE)
                                                .edit()
                                                .putInt("theme", 0)
                                                .apply();
                                        finish();
                                        startActivity(new Intent(BookActivity.this, SplashActivity.class));
                                    }
                                }
                        )
                        .setNegativeButton(
                                R.string.leer_noche,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, int i) {
                                        getSharedPreferences("app", MODE_PRIVATE)
                                                .edit()
                                                .putInt("theme", 1)
                                                .apply();
                                        finish();
                                        startActivity(new Intent(BookActivity.this, SplashActivity.class));
                                    }
                                }
                        ).show();
                // getButton only returns the buttons once the dialog has been shown, which is why
                // the colors are set after show().
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.degradado1));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.degradado1));
            }
        });

        AppUtils.setupTheme(this);

        // Opens a dialog whose seek bar starts at the saved "size", or 19 when none is stored.
        // Only releasing the thumb saves the value and reattaches pagerAdapter, which makes the
        // pager rebuild its pages.
        sizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BookActivity.this);
                View view = getLayoutInflater().inflate(R.layout.biblia_dialog, null);
                builder.setView(view);
                SeekBar seekBar = view.findViewById(R.id.seekbar);
                seekBar.setProgress(getSharedPreferences("app", MODE_PRIVATE).getInt("size", 19));

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        getSharedPreferences("app", MODE_PRIVATE).edit().putInt("size", seekBar.getProgress()).apply();
                        int currentItem = tabLayout.getSelectedTabPosition();
                        viewPager.setAdapter(pagerAdapter);
                        // setAdapter sends the pager back to its first page, so the tab read
                        // before it is applied again; a reader on tab 4 stays on tab 4.
                        viewPager.setCurrentItem(currentItem);
                    }
                });
                builder.create().show();
            }
        });

        // The toolbar has to become the action bar before getSupportActionBar can return it and
        // set the title and up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(extras.getString("nameBook"));

        ((TextView) findViewById(R.id.name)).setText(extras.getString("nameBook"));

        setStatusBarColor(getResources().getColor(R.color.degradado1));
        // The banner is loaded only while RemoveAdActivity reports that ads are not removed. It
        // becomes visible only after a load succeeds.
        if (!RemoveAdActivity.isAdRemoved(this)) {
            adView = findViewById(R.id.adViewVerse);
            AdRequest adRequest = AppUtils.adRequest(this);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });

        }

        // Goes back to picking: hides the pager and tabs and shows the chapter prompt. In grid
        // mode it rebuilds the chapter grid and the same chapter-then-verse flow as onCreate. In
        // direct mode it rebuilds the pager at startChapter.
        chapterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.seleccionar_capitulo);

                if (getIntent().hasExtra("num")) {
                    chapterGrid.setVisibility(View.VISIBLE);
                    closeAudioFab.setVisibility(View.GONE);
                    shareAudioFab.setVisibility(View.GONE);
                    shareAudioEnglishFab.setVisibility(View.GONE);
                    audioPanel.setVisibility(View.GONE);
                    audioPlayerLayout.setVisibility(View.GONE);
                    // load the theme
                    final SharedPreferences pref = getSharedPreferences("app", MODE_PRIVATE);
                    final int theme = pref.getInt("theme", 0);
                    if (theme == 1)
                        findViewById(R.id.back)
                                .setBackgroundColor(getResources().getColor(R.color.degradado1));

                    chapterGrid.setAdapter(
                            new NumberGridAdapter(BookActivity.this, getIntent().getIntExtra("num", 0), theme));
                    chapterGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int chapter, long id) {


                            BibleDatabase bibleDatabase = new BibleDatabase(BookActivity.this);
                            bibleDatabase.open();

                            int numVerse = bibleDatabase.getVerses(bookId, chapter + 1).getCount();
                            bibleDatabase.close();
                            chapterGrid.setAdapter(
                                    new NumberGridAdapter(BookActivity.this, numVerse, theme));
                            chapterGrid.setOnItemClickListener(null);
                            chapterGrid.setOnItemClickListener(
                                    new GridView.OnItemClickListener() {
                                        // Builds and shows the pager the same way as onCreate's
                                        // verse handler, but writes nothing to lastread.
                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> parent, View view, final int verse, long id) {


                                            chapterGrid.setVisibility(View.GONE);
                                            messageText.setVisibility(View.GONE);

                                            audioPanel.setVisibility(View.VISIBLE);
                                            pagerAdapter = new ChapterPagerAdapter(
                                                    getSupportFragmentManager(), bookId, chapterCount, startVerse,
                                                    Color.parseColor(COLOR_HEXES[dividerIndex]), chapter, verse);
                                            viewPager.setAdapter(pagerAdapter);
                                            tabLayout.setupWithViewPager(viewPager);
                                            viewPager.setVisibility(View.VISIBLE);
                                            tabLayout.setVisibility(View.VISIBLE);
                                            viewPager.setCurrentItem(chapter);
                                            tabLayout.getTabAt(chapter);
                                            tabLayout.setScrollPosition(chapter, 0, true);
                                            Log.d("BookActivity", verse + "" + chapter + "2");


                                        }
                                    });
                            sizeText.setVisibility(View.VISIBLE);
                            themeView.setVisibility(View.VISIBLE);

                            premiumIcon.setVisibility(View.VISIBLE);
                            messageText.setText(R.string.seleccionar_versiculo);
                            messageText.setTextColor(
                                    getResources().getColor(R.color.boton_capitulo_texto));


                        }
                    });


                } else {

                    // The same direct-mode setup as in onCreate. The pager returns to the starting
                    // chapter, not to the page last shown.
                    chapterGrid.setVisibility(View.GONE);

                    audioPanel.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);

                    messageText.setVisibility(View.GONE);
                    pagerAdapter = new ChapterPagerAdapter(
                            getSupportFragmentManager(), bookId, chapterCount, startVerse,
                            Color.parseColor(COLOR_HEXES[dividerIndex]), -1, -1);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(startChapter - 1);
                    tabLayout.setupWithViewPager(viewPager);
                }


            }
        });


    }


    /**
     * reset then release frees the player, and the field is set to null so the null checks in the
     * close button and here see it gone. The progress runnable is removed in the same main-thread
     * call, so no queued run can reach the released player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Liberar recursos del MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            handler.removeCallbacks(progressUpdater);
            mediaPlayer = null;
        }
    }


    /**
     * The toolbar's up arrow (android.R.id.home) behaves like the back button. Every other item
     * gets the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed(); // Ve a la activity padre
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Plays the Spanish mp3 of the pager's current page if it exists; otherwise it shows the audio
     * panel again so the user can retry. The path is rebuilt from the current page at call time,
     * so callers must call it while the pager still shows the chapter they mean.
     */
    @SuppressLint("RestrictedApi")
    public void playSpanishAudio() {


        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + bookId);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder, viewPager.getCurrentItem() + 1 + ".mp3");
        if (file.exists()) {

            // Only the Spanish share button is shown, so a share sends the language that is
            // playing.
            closeAudioFab.setVisibility(View.VISIBLE);
            shareAudioFab.setVisibility(View.VISIBLE);
            shareAudioEnglishFab.setVisibility(View.GONE);
            audioPlayerLayout.setVisibility(View.VISIBLE);


            try {
                // MediaPlayer needs reset, setDataSource, prepare and start in this order. prepare
                // is synchronous and blocks the main thread until the local file is ready.
                mediaPlayer.reset();
                mediaPlayer.setDataSource( file.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                songNameText.setText("\uD83D\uDD0A Audio en español / Reina Valera");
                playPauseButton.setImageResource(R.drawable.biblia_ic_pause);
                //Se reinicia la barra de progreso
                audioSeekBar.setProgress(0);
                // The previous and next buttons measure their 5-unit steps against this 0 to 100
                // range.
                audioSeekBar.setMax(100);
                startProgressUpdates();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            // Reached when no file exists, for example after a download that left nothing on disk.
            audioPanel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * English counterpart of playSpanishAudio. It reads from name_folder_audio_ingles and shows
     * only the English share button.
     */
    @SuppressLint("RestrictedApi")
    public void playEnglishAudio() {


        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.name_folder_audio_ingles) + "/" + bookId);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder, viewPager.getCurrentItem() + 1 + ".mp3");
        if (file.exists()) {

            closeAudioFab.setVisibility(View.VISIBLE);
            shareAudioFab.setVisibility(View.GONE);
            shareAudioEnglishFab.setVisibility(View.VISIBLE);

            audioPlayerLayout.setVisibility(View.VISIBLE);


            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource( file.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                songNameText.setText("\uD83D\uDD0A English Audio/ King James Version");
                playPauseButton.setImageResource(R.drawable.biblia_ic_pause);
                //Se reinicia la barra de progreso
                audioSeekBar.setProgress(0);
                audioSeekBar.setMax(100);
                startProgressUpdates();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            audioPanel.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The first run comes after 100 ms and then repeats itself. Each call adds another chain, so
     * the seek handlers remove the pending runnable before calling here to keep a single chain
     * running.
     */
    public void startProgressUpdates() {
        //Añadir el runnable a la cola de ejecución
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Downloads params[0] into a file named params[1] in this book's English folder on a
     * background thread, behind a non-cancelable progress dialog, and then plays the chapter.
     * onPreExecute and onPostExecute run on the main thread. doInBackground always returns null,
     * so the result carries nothing.
     */
    class DownloadEnglishAudioTask extends AsyncTask<String, String, String> {

        /**
         * Initialized when the task is constructed, which happens in the English audio button's
         * handler on the main thread.
         */
        ProgressDialog progressDialog = new ProgressDialog(BookActivity.this);

        @Override
        protected String doInBackground(String... params) {
            int count = 0;
            File file = null;
            InputStream input = null;
            OutputStream output = null;

            try {


                // This is the same folder the English button and playEnglishAudio compute, so the
                // finished download is the file they look for.
                File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.name_folder_audio_ingles) + "/" + bookId);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                file = new File(folder, params[1]);


                URL url = new URL(params[0]);


                Log.e("encode url", params[0]);
                Log.e("encode path", params[1]);
                // download the file
                input = new BufferedInputStream(url.openStream());

                // The connection is opened before the output file is created, so a failing
                // connection leaves no file behind. An HTTP 404, for example, surfaces as
                // FileNotFoundException from openStream.
                output = new FileOutputStream(file);

                // Copies in reads of up to 1024 bytes; total counts reads, not bytes. If the reads
                // return 1024, 1024 and 452 bytes, total ends at 3 and the file holds 2500 bytes.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total++;
                    Log.e("while", "A" + total);
                    output.write(data, 0, count);


                }

                output.flush();
                output.close();
                input.close();

            } catch (FileNotFoundException e) {
                // FileNotFoundException and MalformedURLException are IOException subclasses
                // caught first, so only the other I/O failures reach the branch that deletes the
                // file.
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
            // progress[0] is parsed as an int, so any value handed in must be a whole-number
            // string or parseInt throws NumberFormatException.
            Log.d("ANDRO_ASYNC", progress[0]);
            progressDialog.setMessage("Audio listo " + Integer.parseInt(progress[0]) + "%");
        }

        @Override
        protected void onPostExecute(String unused) {
            // A screen destroyed meanwhile (rotated or closed) has released its player.
            if (isDestroyed()) {
                return;
            }
            progressDialog.dismiss();
            // playEnglishAudio finds the mp3 through the current page. If the download produced no
            // file, it only shows the audio panel again.
            playEnglishAudio();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialog.setMessage("⏳ Descargando \uD83D\uDCE5 el audio  en Inglés  \uD83D\uDD0A, para escuchar luego sin internet \uD83D\uDCDA");
            // With cancel turned off, the back key can't close the dialog, so it stays until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * The same download as DownloadEnglishAudioTask, saved into the Spanish folder
     * <app_name>/<bookId> and followed by playSpanishAudio.
     */
    class DownloadSpanishAudioTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog = new ProgressDialog(BookActivity.this);

        @Override
        protected String doInBackground(String... params) {
            int count = 0;
            File file = null;
            InputStream input = null;
            OutputStream output = null;

            try {


                // Matches the folder used by the Spanish audio button and playSpanishAudio.
                File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + bookId);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                file = new File(folder, params[1]);


                URL url = new URL(params[0]);


                Log.e("encode url", params[0]);
                Log.e("encode path", params[1]);
                // download the file
                input = new BufferedInputStream(url.openStream());

                // As in the English task, the connection opens first, so a failed request leaves
                // no empty mp3 behind.
                output = new FileOutputStream(file);

                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total++;
                    Log.e("while", "A" + total);
                    output.write(data, 0, count);


                }

                output.flush();
                output.close();
                input.close();

            } catch (FileNotFoundException e) {
                // As in the English task, these subclasses are caught before IOException, so only
                // other I/O failures delete the partial file.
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
            Log.d("ANDRO_ASYNC", progress[0]);
            progressDialog.setMessage("Audio listo " + Integer.parseInt(progress[0]) + "%");
        }

        @Override
        protected void onPostExecute(String unused) {
            // A screen destroyed meanwhile (rotated or closed) has released its player.
            if (isDestroyed()) {
                return;
            }
            progressDialog.dismiss();
            // Plays whatever chapter the pager shows when the download ends. With no file present,
            // it reopens the audio panel.
            playSpanishAudio();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialog.setMessage("Descargando \uD83D\uDCE5 el audio  en Español  \uD83D\uDD0A, para escuchar luego sin internet.");
            // With cancel turned off, the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
