/*
 * Tests chapter audio against a local HTTP server that sends the same small WAV for any path and
 * records each request path. setUp rebuilds the database and rewrites the Psalms audio rows, book
 * 19, so that both languages point at that server. It also hooks ShadowMediaPlayer, so every new
 * player reports 60 s and is captured in player. Tests tap controls on BookActivity or a playlist,
 * then poll with awaitPlaying until the captured player is started on the expected stored file.
 * requests counts the downloads, and cut makes the server drop a response halfway.
 */
package com.caldara.bilingue;

import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biblia.bilingue.R;
import com.caldara.bilingue.actividades.BookActivity;
import com.caldara.bilingue.actividades.PlaylistActivity;
import com.caldara.bilingue.actividades.PlaylistActivityIngles;
import com.caldara.bilingue.actividades.RemoveAdActivity;
import com.caldara.bilingue.dictionary.BibleDatabase;
import com.caldara.bilingue.dictionary.EsenDatabaseHelper;
import com.caldara.bilingue.utils.TimeFormatter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Chapter audio (book screen and both playlists) against a server on this machine: the audio rows
 * of the Psalms point at it, the first play downloads, later plays use the stored file.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Every request gets this one body, so a fully downloaded file must match its length.
     */
    private static final byte[] AUDIO = wav();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the server's thread and read on the test thread, hence the copy-on-write list; it
     * holds paths in arrival order.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ShadowMediaPlayer player;
    /**
     * volatile because the handler reads it on the server thread while tests switch it on the test
     * thread.
     */
    private volatile boolean cut;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(INTERNET, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Each test starts from a fresh database, so rows rewritten here or changed by an earlier
        // test don't carry over.
        new EsenDatabaseHelper(app).recreateDatabase();
        // Port 0 lets the system choose a free port; the real one is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            if (cut) {
                // Half the file, then the connection drops: the reader gets a premature end.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(AUDIO, 0, AUDIO.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("dropped");
            }
            exchange.sendResponseHeaders(200, AUDIO.length);
            exchange.getResponseBody().write(AUDIO);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("esen.html").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // Each Psalms row becomes base/es/N and base/en/N, where N is the chapter, so a request
        // path names the language and chapter; Spanish chapter 7 is /es/7.
        db.execSQL("UPDATE audio SET path = ? || '/es/' || chapter, path_ingles = ? || '/en/' || chapter"
                + " WHERE id_book = 19", new Object[]{base, base});
        db.close();
        // Every source reports a duration of 60000 ms, which the 1:00 label and the 60 s idle in
        // playlist depend on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        // Only the latest player's shadow is kept, so each new player replaces the one that
        // playing checks.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void timeFormatterRulesAtTheirEdges() {
        TimeFormatter tf = new TimeFormatter();
        // 3600000 ms is one hour and must print with an hours field; a zero total gives progress
        // 0.
        assertEquals("1:00:00", tf.format(3600000));
        assertEquals(0, tf.calculateProgress(0, 0));
    }

    @Test
    public void bookChapterAudioDownloadsOncePlaysSeeksClosesAndShares() throws Exception {
        Activity book = openPsalms(new Intent().putExtra("num", 150).putExtra("click", 1)).get();
        GridView grid = book.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idleFor(100);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idleFor(100);
        File spanish = audio(R.string.app_name, 1);
        File english = audio(R.string.name_folder_audio_ingles, 1);
        // No Spanish file exists yet, so the play below must download it.
        assertFalse(spanish.exists());

        book.findViewById(R.id.fab_audio).performClick();
        // awaitPlaying also checks the stored file's length, so playback began only after the
        // whole body was written.
        awaitPlaying(spanish);
        assertEquals(View.VISIBLE, book.findViewById(R.id.audioPlayer).getVisibility());
        book.findViewById(R.id.play_pause_song).performClick();
        assertEquals(State.PAUSED, player.getState());
        book.findViewById(R.id.play_pause_song).performClick();
        assertEquals(State.STARTED, player.getState());
        SeekBar bar = book.findViewById(R.id.seekBarProgress);
        bar.setProgress(50);
        // setProgress from code reports no touch, so the release callback is fired by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        book.findViewById(R.id.next_song).performClick();
        idleFor(250);
        // An elapsed time of 33 s out of 60 s is 55 percent, 3 s past the 30 s that progress 50
        // stands for.
        assertEquals("0:33", text(book, R.id.time_elasped));
        assertEquals("1:00", text(book, R.id.time_total));
        assertEquals(55, bar.getProgress());

        book.findViewById(R.id.fab_shareAudio).performClick();
        // Sharing opens a chooser that wraps a send intent carrying the file as a content URI; the
        // query checks the name and size a receiving app would see.
        Intent chooser = shadowOf(book).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Cursor shared = app.getContentResolver().query(stream, null, null, null, null);
        assertTrue(shared.moveToFirst());
        assertEquals("1.mp3", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(AUDIO.length, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        shared.close();

        book.findViewById(R.id.fab_closeAudio).performClick();
        assertEquals(View.GONE, book.findViewById(R.id.audioPlayer).getVisibility());
        // Closing hides the player and leaves the media player IDLE.
        assertEquals(State.IDLE, player.getState());
        book.findViewById(R.id.fab_audio_ingles).performClick();
        awaitPlaying(english);
        assertEquals(View.VISIBLE, book.findViewById(R.id.fab_shareAudio_ingles).getVisibility());
        // One request per language proves that the grid taps and the pause, seek and next steps
        // downloaded nothing.
        assertEquals(List.of("/es/1", "/en/1"), requests);

        // Offline, a second tap plays the stored file.
        server.stop(0);
        // With the server stopped and no active network, a download cannot succeed, so the next
        // play must use the stored Spanish file.
        ShadowConnectivityManager network =
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.clearAllNetworks();
        network.setActiveNetworkInfo(null);
        book.findViewById(R.id.fab_closeAudio).performClick();
        book.findViewById(R.id.fab_audio).performClick();
        // playing is checked at once with no polling, and the request count is still 2, so nothing
        // was fetched.
        assertTrue(playing(spanish));
        assertEquals(2, requests.size());
    }

    /** Opened from a search result (no "num"), the pager's audio and premium buttons work too. */
    @Test
    public void searchResultBookScreenPlaysAudioAndOpensRemoveAds() throws Exception {
        Activity book =
                openPsalms(new Intent().putExtra("chapterBook", 1).putExtra("verseBook", 1)).get();
        book.findViewById(R.id.fab_audio).performClick();
        awaitPlaying(audio(R.string.app_name, 1));
        book.findViewById(R.id.premium).performClick();
        // The premium button starts RemoveAdActivity by explicit component.
        assertEquals(RemoveAdActivity.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    /** The last place read belongs to its book: another book opened on its grid shows its grid. */
    @Test
    public void anotherBookOnItsGridSkipsTheLastPlaceReadInPsalms() {
        GridView grid = openPsalms(new Intent().putExtra("num", 150).putExtra("click", 1)).get()
                .findViewById(R.id.grid);
        // Taps at positions 22 and 3 with no view, which leaves a last place read in Psalms.
        grid.performItemClick(null, 22, 22);
        grid.performItemClick(null, 3, 3);
        Intent genesis = new Intent(app, BookActivity.class).putExtra("idBook", 1)
                .putExtra("numCaps", 50).putExtra("num", 50);
        Activity book = Robolectric.buildActivity(BookActivity.class, genesis).setup().get();
        // Genesis opened with num shows its grid and hides the pager, so the Psalms place did not
        // carry over.
        assertEquals(View.VISIBLE, book.findViewById(R.id.grid).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.viewpager).getVisibility());
    }

    /**
     * Book screen (both languages) and both playlists: a download cut off midway keeps no file, so
     * the next tap downloads again; a screen closed while that download runs ignores its end.
     * Downloads run on the tapping thread here.
     */
    @Test
    public void cutDownloadKeepsNoFileAndAClosedScreenIgnoresItsDownload() {
        // With AsyncTask inline, the outcome of a tap is known as soon as the tap returns, with no
        // polling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int[] folders = {R.string.app_name, R.string.name_folder_audio_ingles};
        int[] buttons = {R.id.fab_audio, R.id.fab_audio_ingles};
        List<Class<? extends Activity>> playlists =
                List.of(PlaylistActivity.class, PlaylistActivityIngles.class);
        // Index i pairs each language's folder and button with its playlist: 0 is Spanish and
        // PlaylistActivity, 1 is English and PlaylistActivityIngles.
        for (int i = 0; i < 2; i++) {
            ActivityController<BookActivity> book =
                    openPsalms(new Intent().putExtra("chapterBook", 1));
            View button = book.get().findViewById(buttons[i]);
            cutThenClose(book, button::performClick, audio(folders[i], 1));

            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity(playlists.get(i)).setup();
            // Position 18 opens the book whose chapter files are stored under 19, the rows that
            // point at the server.
            openBook(screen.get().findViewById(R.id.playlistBooks), 18);
            RecyclerView chapters = screen.get().findViewById(R.id.playlistChapters);
            cutThenClose(screen, () -> chapters.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.content).performClick(), audio(folders[i], 1));
        }
    }

    /** Taps with the download cut, then taps again and closes the screen before it ends. */
    private void cutThenClose(ActivityController<?> screen, Runnable tap, File file) {
        // The first tap gets only half the body, and no partial file may be left behind.
        cut = true;
        tap.run();
        idleFor(100);
        assertFalse(file.exists());
        cut = false;
        tap.run();
        // The second tap downloads the whole file and the screen is destroyed right after; the
        // file must still be complete, then it is deleted so the next round downloads again.
        screen.destroy();
        idleFor(100);
        assertEquals(AUDIO.length, file.length());
        file.delete();
    }

    @Test
    public void spanishPlaylistPlaysStepsAndAdvancesChapters() throws Exception {
        playlist(PlaylistActivity.class, R.string.app_name, "/es/");
    }

    @Test
    public void englishPlaylistPlaysStepsAndAdvancesChapters() throws Exception {
        playlist(PlaylistActivityIngles.class, R.string.name_folder_audio_ingles, "/en/");
    }

    /**
     * Psalms: chapter 1's verses; chapter 1 downloads, next through 6 (rows off screen too), the
     * end of 6 starts 7, previous plays 6 from the stored file; in another book previous stays.
     */
    private void playlist(Class<? extends Activity> type, int folder, String language)
            throws Exception {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        idleFor(100);
        RecyclerView books = screen.findViewById(R.id.playlistBooks);
        RecyclerView chapters = screen.findViewById(R.id.playlistChapters);
        RecyclerView verses = screen.findViewById(R.id.playlistVerses);
        openBook(books, 18);
        assertEquals(View.VISIBLE, chapters.getVisibility());
        chapters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.verses).performClick();
        assertEquals(View.VISIBLE, verses.getVisibility());
        // The count must equal the database's verse list for book 19, chapter 1, and must not be
        // zero, so an empty list cannot pass.
        assertEquals(new BibleDatabase(app).getVerseList(19, 1).size(), verses.getAdapter().getItemCount());
        assertTrue(verses.getAdapter().getItemCount() > 0);
        // Back closes the verse list so that the chapter rows can be tapped.
        screen.onBackPressed();

        chapters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        awaitPlaying(audio(folder, 1));
        // Each next tap downloads the following chapter, /2 through /6, including rows that are
        // off screen.
        for (int chapter = 2; chapter <= 6; chapter++) {
            screen.findViewById(R.id.next_song).performClick();
            awaitPlaying(audio(folder, chapter));
        }
        // Sixty seconds of looper time run chapter 6 to its reported end, which starts chapter 7
        // and fetches it, the seventh request.
        idleFor(60000);
        awaitPlaying(audio(folder, 7));
        // Previous goes back to the stored chapter 6, which plays at once with no eighth request.
        screen.findViewById(R.id.prev_song).performClick();
        assertTrue(playing(audio(folder, 6)));
        assertEquals(7, requests.size());
        assertEquals(language + "7", requests.get(6));

        screen.onBackPressed();
        // Position 62 is another book; previous there keeps chapter 6 playing and fetches nothing.
        openBook(books, 62);
        screen.findViewById(R.id.prev_song).performClick();
        assertTrue(playing(audio(folder, 6)));
        assertEquals(7, requests.size());
    }

    /** BookActivity on Salmos, with the extras that say how it was opened. */
    private ActivityController<BookActivity> openPsalms(Intent how) {
        // idBook 19, numCaps 150 and idDivider 2 are fixed here; the caller's extras decide how
        // the screen was opened.
        Intent intent = how.setClass(app, BookActivity.class).putExtra("idBook", 19)
                .putExtra("numCaps", 150).putExtra("nameBook", "Salmos").putExtra("idDivider", 2);
        ActivityController<BookActivity> book =
                Robolectric.buildActivity(BookActivity.class, intent).setup();
        idleFor(100);
        return book;
    }

    private static void openBook(RecyclerView books, int position) {
        // Scrolling first gives the row a view holder, since findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        books.scrollToPosition(position);
        idleFor(100);
        books.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleFor(100);
    }

    private File audio(int folder, int chapter) {
        // Files are stored under external storage as folder/19/chapter.mp3, and the folder string
        // depends on the language; English chapter 6 is name_folder_audio_ingles/19/6.mp3.
        return new File(Environment.getExternalStorageDirectory(),
                app.getString(folder) + "/19/" + chapter + ".mp3");
    }

    private boolean playing(File file) {
        // The data source must be the stored file's absolute path, so playback from the network
        // URL doesn't count.
        return player != null && player.getState() == State.STARTED
                && player.getDataSource().equals(DataSource.toDataSource(file.getAbsolutePath()));
    }

    /** Waits for a download on its background thread, running the main looper meanwhile. */
    private void awaitPlaying(File file) throws InterruptedException {
        BooleanSupplier done = () -> playing(file);
        // Up to 200 rounds of 50 ms, about 10 s, before the check fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(file + " plays", done.getAsBoolean());
        assertEquals(AUDIO.length, file.length());
    }

    private static void idleFor(long millis) {
        // idleFor moves the paused looper's clock forward and runs messages that fall due in that
        // span, which idle alone does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tenth of a second of silence: 8 kHz, 8-bit mono WAV. */
    private static byte[] wav() {
        // 44 header bytes plus 800 samples: 8000 samples a second for 0.1 s, at one byte each.
        ByteBuffer b = ByteBuffer.allocate(44 + 800).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + 800 is the file length minus 8; the fields are a 16-byte format
        // chunk, PCM 1, one channel, 8000 Hz, byte rate 8000, block align 1 and 8 bits.
        b.put("RIFF".getBytes()).putInt(36 + 800).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(800);
        while (b.hasRemaining()) {
            // 128 is the midpoint of unsigned 8-bit PCM, which is silence.
            b.put((byte) 128);
        }
        return b.array();
    }
}
