/*
 * Covers the screens that show a page in a WebView. start() builds a screen with a given intent,
 * drains the main looper, and empties the queue of started activities, so that later
 * getNextStartedActivity calls see only what the test triggers. Most tests loop over SCREENS and
 * call each screen's WebViewClient, WebChromeClient, refresh listener and back handling directly
 * through Robolectric shadows. Download tests find the request through each screen's downloadId
 * field in the shadow DownloadManager. Whether storage permission is granted decides if an mp3
 * link is downloaded or loaded in the page.
 */
package com.caldara.bilingue.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biblia.bilingue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /** The three screens that carry their own page and link rules (the other three extend the first). */
    private static final Class<?>[] SCREENS = {NoticiasCristianas.class, ReflexionesCristianas.class, VersiculoDelDia.class};
    /**
     * An mp3 link; its last path segment, salmo23.mp3, is the file name that the
     * already-downloaded test creates in Downloads.
     */
    private static final String MP3 = "https://app.example/audio/salmo23.mp3";

    /**
     * setClass gives the intent its component, so a bare Intent or one with only data or extras
     * still builds the wanted screen.
     */
    private static AppCompatActivity start(Class<?> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        AppCompatActivity activity = (AppCompatActivity) Robolectric
                .buildActivity(screen.asSubclass(AppCompatActivity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the storage permission request
        return activity;
    }

    private static WebView web(AppCompatActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    private static ShadowWebView shadowWeb(AppCompatActivity activity) {
        return shadowOf(web(activity));
    }

    /**
     * The action bar must show the given string resource, and the first loaded URL must be the
     * screen's own page.
     */
    private static void assertOpens(Class<?> screen, int title, String url) {
        AppCompatActivity activity = start(screen, new Intent());
        assertEquals(activity.getString(title), activity.getSupportActionBar().getTitle().toString());
        assertEquals(url, shadowWeb(activity).getLastLoadedUrl());
    }

    /**
     * Calls the WebViewClient as a tapped link would; true means the screen dealt with the link
     * itself instead of letting the WebView load it.
     */
    private static boolean click(AppCompatActivity activity, String url) {
        return shadowWeb(activity).getWebViewClient().shouldOverrideUrlLoading(web(activity), url);
    }

    /**
     * Both storage permissions are granted or denied together on the application.
     */
    private static void grantStorage(boolean granted) {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
    }

    /**
     * downloadId is a field on each screen; a screen that is neither of the first two classes is
     * cast to VersiculoDelDia.
     */
    private static long downloadId(AppCompatActivity a) {
        if (a instanceof NoticiasCristianas) return ((NoticiasCristianas) a).downloadId;
        if (a instanceof ReflexionesCristianas) return ((ReflexionesCristianas) a).downloadId;
        return ((VersiculoDelDia) a).downloadId;
    }

    private static ShadowDownloadManager downloads(AppCompatActivity a) {
        return shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * The URI of the request stored under the screen's current downloadId.
     */
    private static Uri downloaded(AppCompatActivity a) {
        return shadowOf(downloads(a).getRequest(downloadId(a))).getUri();
    }

    @Test
    public void noticiasCristianasOpensItsPage() {
        assertOpens(NoticiasCristianas.class, R.string.title_noticias, "https://app.example/noticias_inicio/");
    }

    @Test
    public void reflexionesCristianasOpensItsPage() {
        assertOpens(ReflexionesCristianas.class, R.string.title_reflexiones, "file:///android_asset/reflexiones.html");
    }

    @Test
    public void versiculoDelDiaOpensThePageOfItsRemoteConfigDefaults() {
        assertOpens(VersiculoDelDia.class, R.string.title_versiculos_del_dia, "https://app.example/versiculo_del_dia/");
    }

    @Test
    public void historiasCristianasOpensItsPage() {
        assertOpens(HistoriasCristianas.class, R.string.title_historias, "https://app.example/historias/");
    }

    @Test
    public void urlHandedInTheIntentIsLoadedInstead() {
        // A URL put under the key_weburl extra is loaded in place of the screen's own page.
        for (Class<?> screen : SCREENS) {
            Intent intent = new Intent().putExtra(RuntimeEnvironment.getApplication().getString(R.string.key_weburl),
                    "https://app.example/given");
            assertEquals(screen.getSimpleName(), "https://app.example/given",
                    shadowWeb(start(screen, intent)).getLastLoadedUrl());
        }
    }

    @Test
    public void firewebDeepLinkIsLoadedOverHttp() {
        for (Class<?> screen : SCREENS) {
            // A fireweb link is loaded with its scheme changed to http and its host and path kept.
            AppCompatActivity activity = start(screen, new Intent().setData(Uri.parse("fireweb://app.example/verso")));
            assertEquals(screen.getSimpleName(), "http://app.example/verso", shadowWeb(activity).getLastLoadedUrl());
        }
    }

    @Test
    public void pullAndMenuRefreshReload() {
        for (Class<?> screen : SCREENS) {
            // a pull before the remote config fetch has set up the web view: the page still comes
            AppCompatActivity early = Robolectric.buildActivity(screen.asSubclass(AppCompatActivity.class)).create().get();
            ((SwipeRefreshLayout.OnRefreshListener) early).onRefresh();
            shadowOf(Looper.getMainLooper()).idle();
            // A screen that was only created must still load a page when pulled.
            assertNotNull(shadowWeb(early).getLastLoadedUrl());

            // After a full start, a pull shows the refresh indicator and reloads once, and the
            // refresh menu item reloads again, so the count goes from 1 to 2.
            AppCompatActivity activity = start(screen, new Intent());
            ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
            assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
            assertEquals(1, shadowWeb(activity).getReloadInvocations());
            shadowOf(activity).clickMenuItem(R.id.action_refresh);
            assertEquals(screen.getSimpleName(), 2, shadowWeb(activity).getReloadInvocations());
        }
    }

    @Test
    public void mp3LinkStartsADownload() {
        grantStorage(true);
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = start(screen, new Intent());
            String page = shadowWeb(activity).getLastLoadedUrl();
            // With permission, the link is handled, queued with the DownloadManager and followed
            // by the system downloads screen, while the page stays where it was.
            assertTrue(click(activity, MP3));
            assertEquals(screen.getSimpleName(), Uri.parse(MP3), downloaded(activity));
            assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
            assertEquals(page, shadowWeb(activity).getLastLoadedUrl());
        }
    }

    /**
     * The completion broadcast carries the request id, and the looper is drained so that the
     * screen's receiver has run before the toasts are read.
     */
    private static void completeDownload(AppCompatActivity activity, long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishedDownloadIsSavedAndSharedOnlyWhenItSucceeded() {
        grantStorage(true);
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = start(screen, new Intent());
            click(activity, MP3);
            shadowOf(activity).getNextStartedActivity(); // the downloads screen
            long id = downloadId(activity);
            ShadowToast.reset();
            // A failed status gives only the failure toast. A successful one gives the saved toast
            // and a share chooser.
            shadowOf(downloads(activity).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
            completeDownload(activity, id);
            assertFalse(screen.getSimpleName(), ShadowToast.showedToast("Archivo guardado"));
            assertEquals("Descarga fallida Inténtalo de nuevo...", ShadowToast.getTextOfLatestToast());

            shadowOf(downloads(activity).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            completeDownload(activity, id);
            assertEquals("Archivo guardado", ShadowToast.getTextOfLatestToast());
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).remove(id); // its row is gone
            // Once the request's row is removed, a completion for that id must show no toast at
            // all.
            ShadowToast.reset();
            completeDownload(activity, id);
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void mp3AlreadyDownloadedIsDownloadedAgainOnlyWhenAsked() throws Exception {
        grantStorage(true);
        // A file named after the link's last segment already exists in public Downloads. The click
        // must ask first instead of queueing, and the positive button queues the download.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        assertTrue(new File(dir, "salmo23.mp3").createNewFile());
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = start(screen, new Intent());
            int before = downloads(activity).getRequestCount();
            assertTrue(click(activity, MP3));
            assertEquals(before, downloads(activity).getRequestCount());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), Uri.parse(MP3), downloaded(activity));
        }
    }

    @Test
    public void mediaLinkWithoutStoragePermissionOpensInThePage() {
        // Without permission, the link is still handled, but nothing is queued and the mp3 is
        // loaded in the WebView instead.
        grantStorage(false);
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = start(screen, new Intent());
            assertTrue(click(activity, MP3));
            assertEquals(screen.getSimpleName(), 0, downloads(activity).getRequestCount());
            assertEquals(MP3, shadowWeb(activity).getLastLoadedUrl());
        }
    }

    @Test
    public void linksForOtherAppsOpenThereAndPageLinksStay() {
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = start(screen, new Intent());
            String page = shadowWeb(activity).getLastLoadedUrl();
            // A link with another app's scheme goes out as an ACTION_VIEW intent with the link as
            // its data, and the page is not changed.
            assertTrue(click(activity, "whatsapp://send?text=Salmo"));
            Intent other = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, other.getAction());
            assertEquals("whatsapp://send?text=Salmo", other.getDataString());
            assertEquals(page, shadowWeb(activity).getLastLoadedUrl());

            // An ordinary page link, even one with a fragment, loads in the WebView and starts
            // nothing.
            assertTrue(click(activity, "https://app.example/otra#reward"));
            assertEquals(screen.getSimpleName(), "https://app.example/otra#reward", shadowWeb(activity).getLastLoadedUrl());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // With checkActivities on, Robolectric fails to start an intent that no activity
            // resolves. These clicks must still return true without that failure escaping the
            // screen.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes these schemes
            assertTrue(click(activity, "whatsapp2://send?text=Salmo"));
            assertTrue(click(activity, "fb-messenger2://share?link=Salmo"));
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void backGoesBackInThePageThenLeavesToMainActivity() {
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = start(screen, new Intent());
            // When the WebView has history, back steps back in it. Without history, back starts
            // MainActivity and finishes the screen.
            shadowWeb(activity).setCanGoBack(true);
            activity.onBackPressed();
            assertEquals(1, shadowWeb(activity).getGoBackInvocations());
            assertFalse(activity.isFinishing());

            shadowWeb(activity).setCanGoBack(false);
            activity.onBackPressed();
            assertEquals(screen.getSimpleName(), MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void javascriptAlertConfirmsAndConfirmCanBeDeclined() {
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = start(screen, new Intent());
            final boolean[] confirmed = {false};
            // The JsResult records the result it completes with, so a press of the positive button
            // leaves true in confirmed.
            JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
            assertTrue(shadowWeb(activity).getWebChromeClient().onJsAlert(web(activity), "", "Dios te bendiga", result));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Atención !", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals("Dios te bendiga", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSimpleName(), confirmed[0]);

            JsResult declined = new JsResult(r -> { });
            // The confirm dialog must be cancelable, and its negative button must cancel the
            // JsResult.
            assertTrue(shadowWeb(activity).getWebChromeClient().onJsConfirm(web(activity), "", "¿Seguro?", declined));
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(screen.getSimpleName(), shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSimpleName(), shadowOf(declined).wasCancelled());
        }
    }
}
