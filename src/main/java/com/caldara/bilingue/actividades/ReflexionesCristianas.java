/*
 * Shows a WebView screen whose setup waits for a Firebase Remote Config fetch. onCreate builds the
 * views and starts the fetch. When the fetch finishes, successfully or not, applyRemoteConfig
 * reads the ad and trigger settings, configures the WebView, loads the start page and loads a
 * rewarded ad. The WebViewClient intercepts every navigation: media links go to DownloadManager,
 * "#play" and "#share" suffixes go to external viewers or share sheets, app schemes go to other
 * apps, and everything else loads back into the WebView. The downloadId field links each enqueue
 * to the receiver registered in onResume, which shares the finished file; the chrome client adds
 * JS dialogs, fullscreen video and a file chooser whose result returns through onActivityResult
 * with request code 1.
 */
package com.caldara.bilingue.actividades;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biblia.bilingue.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.caldara.bilingue.AppUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ReflexionesCristianas extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, RewardedVideoAdListener {

    /**
     * Both permissions are always requested together with request code 51; the outcome is seen
     * only by the next call to checkStoragePermissions, which checks again.
     */
    private static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static String TAG = ReflexionesCristianas.class.getSimpleName();
    BroadcastReceiver downloadReceiver;
    WebView webView;
    Activity activity;
    /**
     * Bundled asset that onReceivedError loads in place of any page that fails to load.
     */
    String offlineUrl = "file:///android_asset/offline.png";
    /**
     * Together with pendingNavigation, this tracks whether a navigation began before the previous
     * page finished; the progress bar is hidden only when a load finishes with no navigation
     * pending.
     */
    boolean pageLoaded = true;
    /**
     * Set when shouldOverrideUrlLoading runs while a page is still loading. The next
     * onPageFinished clears it and leaves the bar visible, so the bar hides only on the finish
     * after that.
     */
    boolean pendingNavigation = false;
    /**
     * Id of the most recently enqueued download. Every enqueue overwrites it, so the completion
     * receiver acts only on the latest download and ignores earlier ones still in flight.
     */
    long downloadId;
    ProgressBar progressBar;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; the
     * refresh timer uses it to leave its background thread.
     */
    final Handler uiHandler = new Handler();
    private String defaultUrl;
    private SwipeRefreshLayout swipeRefresh;
    private String rewardAdUnitId;
    private String interstitialTriggerKey;
    private String rewardTriggerKey;
    /**
     * Filled from the launch intent's extras in onResume under key_weburl; loadStartPage prefers
     * it over defaultUrl, so it only takes effect if loadStartPage runs after onResume has set it.
     */
    private String intentUrl;
    private FirebaseRemoteConfig remoteConfig;
    private boolean adsEnabled;
    private RewardedVideoAd rewardedVideoAd;
    private boolean timedRefreshEnabled;
    /**
     * Pending file-chooser answer used on Lollipop and later; it is set by onShowFileChooser and
     * answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Single-Uri callback read only by the pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Holds "file:" plus the absolute path of the photo file prepared for the camera, so Uri.parse
     * in onActivityResult gives a file URI when the camera returns no data.
     */
    private String cameraPhotoPath;
    private Timer refreshTimer;
    /**
     * The timer waits 50000 ms (50 s) before its first run and then repeats every 50000 ms.
     */
    private long timerDelay = 50000;
    private long timerPeriod = 50000;
    /**
     * Returned by onActivityResultProcess when the result intent is null.
     */
    private Uri cameraUri = null;

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    private boolean hasNetworkConnection() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            return true;
        } else {
            return false;

        }

    }

    /**
     * Picks the start URL: intentUrl beats defaultUrl. When online, data on the launch intent
     * beats both. When offline, a toast is shown but the page still loads, since defaultUrl is a
     * bundled asset.
     */
    private void loadStartPage() {
        String url = null;

        if (hasNetworkConnection()) {
            Log.i(TAG, "Connected");

            url = defaultUrl;
            if (intentUrl != null) {
                url = intentUrl;
            }

            Intent intent = getIntent();
            if ((intent != null) & (intent.getData() != null)) {
                url = intent.getDataString().replace("fireweb", "http");
            }
        } else {

            Toast.makeText(getApplicationContext(), "No hay acceso a Internet \uD83E\uDD26\u200D\u2642\uFE0F", Toast.LENGTH_SHORT).show();
            url = defaultUrl;
            if (intentUrl != null) {
                url = intentUrl;
            }

        }

        loadUrl(url);

    }

    /**
     * Does nothing while ads are disabled. Otherwise it takes the shared rewarded-video instance,
     * registers this activity as its listener and loads rewardAdUnitId. onRewardedVideoAdClosed
     * calls it again, so a fresh ad loads after each one closes.
     */
    private void loadRewardedAd() {

        if (adsEnabled) {

            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);

            rewardedVideoAd.loadAd(rewardAdUnitId, AppUtils.adRequest(this));

        }

    }

    /**
     * Must run before loadStartPage, because it assigns webView. Each call wipes web storage,
     * cookies, form data, history, SSL choices and the cache; with LOAD_NO_CACHE and the app cache
     * off, every page is fetched fresh from the network.
     */
    private void configureWebView() {

        webView = findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);


        // Storage and cookies are wiped before the first load so no earlier session's state
        // reaches the new page.
        WebStorage.getInstance().deleteAllData();
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        android.webkit.CookieManager.getInstance().flush();
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
        webView.getSettings().setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setSupportMultipleWindows(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setDomStorageEnabled(false);
        // setMediaPlaybackRequiresUserGesture lets media start without a tap; the SDK check keeps
        // the call off older devices.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.clearCache(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Ends the swipe spinner on every finished load, including the first page after a
                // refresh started before webView existed.
                swipeRefresh.setRefreshing(false);
                super.onPageFinished(view, url);

                if (!pendingNavigation) {
                    pageLoaded = true;
                }
                if (pageLoaded && !pendingNavigation) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    pendingNavigation = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

                // Marks a load as in progress so a navigation that begins before it finishes is
                // flagged as pending.
                pageLoaded = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any main-frame load error replaces the content with the offline image; the
                // failed URL is not retried.
                webView.loadUrl(offlineUrl);
            }

            // Always returns true, so the WebView never navigates by itself; each branch hands the
            // URL to another app or calls webView.loadUrl. The first matching branch wins, e.g.
            // "a/b.mp4#share" does not end in ".mp4", so it reaches the #share branch.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!pageLoaded) {
                    pendingNavigation = true;
                }
                pageLoaded = false;

                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                // Needs both a listed extension at the very end of the URL and granted storage
                // permission. Without permission the check requests it and returns false, so e.g.
                // "h/d/x.pdf" drops through to the last branch and loads in the WebView.
                if ((url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".gif") || url.endsWith(".JPG") || url.endsWith(".jpeg") || url.endsWith(".mp4") ||
                        url.endsWith(".3gp") || url.endsWith(".avi") || url.endsWith(".mkv") || url.endsWith(".mp4v") || url.endsWith(".pdf") || url.endsWith(".mp3") ||
                        url.endsWith(".wav") || url.endsWith(".aac") || url.endsWith(".mid") || url.endsWith(".bmp") || url.endsWith(".webm") || url.endsWith(".apk"))
                        && checkStoragePermissions()) {

                    String[] seg2 = url.split("/");

                    final String filename2 = seg2[seg2.length - 1];

                    final Uri uri = Uri.parse(url);

                    File downloadFolderPublic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                    File file = new File(downloadFolderPublic, filename2);
                    // If the file is not yet in Downloads: enqueue it, open the system downloads
                    // screen, toast the name and consume the URL. When the download succeeds, the
                    // receiver passes it to shareFile.
                    if (!file.exists()) {

                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename2);
                        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        downloadId = downloadManager.enqueue(request);
                        Intent intent = new Intent();
                        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), filename2, Toast.LENGTH_LONG).show();
                        return true;

                    }

                    // the file is already there: offer to download it again
                    AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(ReflexionesCristianas.this);
                    dialogbuilder.setTitle("Archivo exite...");
                    dialogbuilder.setMessage(getString(R.string.msg_already_downloaded) + getString(R.string.download_folder_name) + " Folder In gallery");
                    // Re-downloading overwrites downloadId, so this copy becomes the one the
                    // receiver reacts to; after the dialog is shown, the URL is consumed without
                    // loading.
                    dialogbuilder.setPositiveButton(R.string.download_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            request.allowScanningByMediaScanner();
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename2);
                            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            downloadId = downloadManager.enqueue(request);
                            Intent intent = new Intent();
                            intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            startActivity(intent);
                            String msg = getString(R.string.msg_file_save);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    });
                    dialogbuilder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialogbuilder.show();


                } else if (url.endsWith("#play")) {



                    url = url.replace("#play", "");

                    String[] seg = url.split("/");

                    final String filename = seg[seg.length - 1];

                    File downloadFolderPublic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                    File file = new File(downloadFolderPublic, filename);
                    if (file.exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "video/*");
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "video/*");
                        startActivity(intent);

                    }


                } else if (url.endsWith("#share")) {

                    // Requests permission if it is missing, but continues whatever the answer; a
                    // failing enqueue below is caught and shown as a toast.
                    checkStoragePermissions();
                    url = url.replace("#share", "");

                    String[] seg2 = url.split("/");

                    final String filename2 = seg2[seg2.length - 1];

                    File downloadFolderPublic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                    File file = new File(downloadFolderPublic, filename2);
                    // Missing file: enqueue it, and when online show the waiting toast and dialog.
                    // The share sheet opens only later, from the completion receiver via
                    // shareFile.
                    if (!file.exists()) {

                        try {

                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.allowScanningByMediaScanner();
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename2);
                            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            downloadId = downloadManager.enqueue(request);
                            if (isNetworkAvailable(getApplicationContext())) {
                                Toast.makeText(ReflexionesCristianas.this, "⏳ Preparando el contenido para poder \uD83D\uDC8C compartirlo...", Toast.LENGTH_LONG).show();
                                showShareDialog(getApplicationContext());
                            }


                        } catch (Exception e) {
                            Toast.makeText(ReflexionesCristianas.this, "Descarga fallida Inténtalo de nuevo...", Toast.LENGTH_SHORT).show();
                        }

                    } else {


                        Intent shareFileIntent = new Intent();
                        shareFileIntent.setAction(Intent.ACTION_SEND);
                        // File already present: share it at once with a wildcard type instead of
                        // the extension-based type shareFile picks.
                        shareFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
                        shareFileIntent.setType("*/*");
                        startActivity(Intent.createChooser(shareFileIntent, getString(R.string.share_with)));


                    }


                } else if (url.contains("googlevideo")) {


                    // The name is the text after the last "=", e.g. "...&id=abc" → "abc.mp4"; a
                    // URL with no "=" uses the whole URL. The file goes into a top-level folder
                    // named by download_folder_name.
                    String[] StringArray = url.split("=");
                    String NombreArchivo = StringArray[StringArray.length - 1] + ".mp4";

                    DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
                    req.allowScanningByMediaScanner();
                    req.setDestinationInExternalPublicDir("/" + getString(R.string.download_folder_name), NombreArchivo);
                    DownloadManager manager1 = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    downloadId = manager1.enqueue(req);

                    if (isNetworkAvailable(getApplicationContext())) {

                        showShareDialog(getApplicationContext());

                    }


                } else if (url.contains("whatsapp://")) {

                    // Hands app-scheme links to whatever app handles them; any failure to start
                    // one, such as no matching app, is silently ignored.
                    try {

                        Intent intentwhats = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intentwhats);

                    } catch (Exception e) {

                    }


                } else if (url.contains("fb-messenger://")) {

                    try {

                        Intent intentFb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intentFb);


                    } catch (Exception e) {


                    }


                } else if (url.contains("://play.")) {

                    try {

                        Intent intentPlay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intentPlay);

                    } catch (Exception e) {

                    }

                } else if (url.contains("###")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {

                    // URLs containing interstitialTriggerKey skip every check below and load in
                    // the WebView.
                    if (!url.contains(interstitialTriggerKey)) {
                        // Shows the rewarded ad if one is loaded, then still falls through to load
                        // the URL in the WebView.
                        if (url.contains(rewardTriggerKey)) {

                            showRewardedAd();

                        } else if (url.contains("whatsapp2://")) {

                            try {
                                Intent intentWhatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intentWhatsapp);
                            } catch (Exception e) {
                            }
                            return true;

                        } else if (url.contains("fb-messenger2://")) {

                            try {
                                Intent intentFb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intentFb);
                            } catch (Exception e) {
                            }
                            return true;

                        } else if (url.contains("http://youtu.be") || url.contains("https://www.youtube.com/watch?v") || url.contains("https://youtube.com/")) {

                            Intent intentYoutube = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intentYoutube);
                            return true;

                        }
                    }

                    // Reached by every URL no earlier branch consumed; this also fires
                    // onPageStarted and the pending-navigation tracking.
                    webView.loadUrl(url);
                }
                return true;
            }
        });

        // Built here, after setContentView, because its field initializers look up the top bar and
        // video background views.
        webView.setWebChromeClient(new FullscreenChromeClient());

    }

    /**
     * Deletes depth-first. The first child that fails to delete stops the walk and returns false,
     * leaving later entries in place. An empty directory is deleted directly; null or a path that
     * is neither file nor directory returns false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();

        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;

        }
    }

    /**
     * Removes the app's cache directory itself along with its contents; any exception and the
     * boolean result are both ignored.
     */
    public static void clearCache(Context mContext) {

        try {


            deleteRecursively(new File(mContext.getCacheDir().toString()));


        } catch (Exception e) {

        }

    }

    /**
     * Any exception from the load is swallowed, so a failed load leaves the current page as it is.
     */
    private void loadUrl(String url) {


        try {

            webView.loadUrl(url);

        } catch (Exception e) {


        }

    }

    /**
     * The start page is always the bundled asset, whatever the config says. The calls run in
     * order: configureWebView assigns webView, loadStartPage uses it, then the ad loads. Runs only
     * from the fetch callback, with fetched, previously activated or default values.
     */
    private void applyRemoteConfig() {


        defaultUrl = "file:///android_asset/reflexiones.html";

        adsEnabled = remoteConfig.getBoolean(getString(R.string.fbRemoteConfig_show_ads_key));
        remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_app_Id_key));
        remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_interstitial_ad_id_key));
        remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_banner_ad_id_key));
        rewardAdUnitId = remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_reward_ad_id_key));
        interstitialTriggerKey = remoteConfig.getString(getString(R.string.fbRemoteConfig_show_int_on_key));
        rewardTriggerKey = remoteConfig.getString(getString(R.string.fbRemoteConfig_show_rew_on_key));
        // Read here, but acted on only in onResume, which starts the refresh timer when it is set.
        timedRefreshEnabled = remoteConfig.getBoolean(getString(R.string.fbRemoteConfig_show_ads_t_key));
        configureWebView();
        loadStartPage();
        loadRewardedAd();

    }

    /**
     * Returns true only when both permissions are already granted. Otherwise both branches send
     * the same request and return false, so the calling action goes ahead as if denied even if the
     * user grants afterwards.
     */
    private boolean checkStoragePermissions() {
        if (ContextCompat.checkSelfPermission(ReflexionesCristianas.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(ReflexionesCristianas.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ReflexionesCristianas.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(ReflexionesCristianas.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(ReflexionesCristianas.this, storagePermissions, 51);


            }
            else {
                ActivityCompat.requestPermissions(ReflexionesCristianas.this, storagePermissions, 51);
            }


        }
        return false;
    }


    /**
     * Holds the state of one fullscreen video at a time: the view shown, the orientation and
     * system UI flags saved before showing it, and the callback to notify on hide.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private int originalOrientation;
        private int originalUiVisibility;
        private CustomViewCallback customViewCallback;
        AppBarLayout appTopBar = findViewById(R.id.apptopbar);
        Button videoBackground = findViewById(R.id.videobg);

        private FullscreenChromeClient() {
        }


        /**
         * The dialog can't be dismissed and has only ACEPTAR, so the prompt always confirms with
         * the text as edited. Returning true tells the WebView the app supplies the result.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
                     /* This handles onJsPrompt events */
            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(ReflexionesCristianas.this);
            dialogbuilder.setTitle("Importante !");
            dialogbuilder.setMessage(message);
            final EditText input = new EditText(ReflexionesCristianas.this);
            input.setText(defaultValue);
            dialogbuilder.setView(input);
            dialogbuilder.setPositiveButton("ACEPTAR", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(input.getText().toString());
                }
            });
            dialogbuilder.setCancelable(false);
            dialogbuilder.create().show();
            return true;
        }
        /**
         * Back or an outside tap is routed to result.cancel, so the page always gets an answer to
         * confirm().
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                    /* This handles onJsConfirm events */
            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(ReflexionesCristianas.this);
            dialogbuilder.setTitle("Confirmar !");
            dialogbuilder.setMessage(message);
            dialogbuilder.setPositiveButton("ACEPTAR", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            dialogbuilder.setNegativeButton("CANCELAR", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            dialogbuilder.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            dialogbuilder.setCancelable(true);
            dialogbuilder.create().show();
            return true;
        }
        /**
         * Non-cancelable with a single OK, so the page's alert() stays blocked until the user taps
         * it.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(ReflexionesCristianas.this);
            dialogbuilder.setTitle("Atención !");
            dialogbuilder.setMessage(message);
            dialogbuilder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            dialogbuilder.setCancelable(false);
            dialogbuilder.create().show();
            return true;


        }

        /**
         * Gives no poster while no fullscreen view is shown; otherwise it decodes a bitmap from a
         * fixed numeric resource id.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Undoes onShowCustomView: hides the video background, brings back the top bar only when
         * show_menu is set, removes the fullscreen view, and restores the saved UI flags and
         * orientation. It expects a prior onShowCustomView, since it uses the callback saved
         * there.
         */
        @Override
        public void onHideCustomView() {


            videoBackground.setVisibility(Button.GONE);
            if (getResources().getBoolean(R.bool.show_menu)) {
                appTopBar.setVisibility(View.VISIBLE);
            }
            ((FrameLayout) getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.originalUiVisibility);
            setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        /**
         * A second request while one view is shown only hides the current one; the new view is not
         * shown. The old UI flags and orientation are saved before anything changes so
         * onHideCustomView can restore them.
         */
        @Override
        public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {

            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            appTopBar.setVisibility(View.GONE);
            videoBackground.setVisibility(Button.VISIBLE);

            this.customView = view;
            this.originalUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(3846);

        }

        /**
         * Any earlier pending callback is answered with null first, so that request completes. The
         * chooser always offers a content picker, plus a camera option when a camera app exists
         * and a photo file could be made; the result comes back to onActivityResult as request 1.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {


            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = filePathCallback;


            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e(TAG, "No se puede crear un Archivo de Imagen", ex);
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The same file is passed to the camera as its output, so a photo result is
                    // found through this path rather than in returned data.
                    cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    // If the photo file can't be created, the camera option is dropped and only
                    // the content picker is offered.
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("*/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Seleccionar archivo");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, 1);

            return true;
        }


    }

    private void showRewardedAd() {
        if (adsEnabled && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    private void fetchRemoteConfig() {
        // Parsed from a string resource as seconds for fetch. Developer mode is turned off in
        // onCreate, so the resource value applies rather than 0.
        long cacheExpiration = Long.parseLong(getResources().getString(R.string.fbRemoteConfig_cache_expiration));
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // The listener is tied to this activity and runs on the main thread; if the activity stops
        // first, it is dropped and applyRemoteConfig does not run.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values take effect only on success; on failure applyRemoteConfig
                    // still runs with defaults or earlier activated values.
                    remoteConfig.activateFetched();
                }
                applyRemoteConfig();
            }
        });
    }

    // RewardedVideoAdListener Callback Methods

    @Override
    public void onRewardedVideoAdClosed() {

        // Starts loading the next ad at once so one is ready for the next reward trigger.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }
    // return the current state of the network connectivity

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    // shows a dialog while the content to share is being prepared

    public void showShareDialog(Context context) {

        // Purely informational: its one button only dismisses it, and the share sheet arrives
        // separately when the download completes.
        AlertDialog.Builder adb = new AlertDialog.Builder(ReflexionesCristianas.this);
        adb.setMessage("Espera un momento... \uD83D\uDCF2 Preparando el contenido para poder compartirlo....");
        // Add the buttons
        adb.setPositiveButton("LISTO \uD83D\uDC4D...", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                dialog.dismiss();
            }
        });


        AlertDialog alertDialog = adb.create();
        alertDialog.show();


    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
// Shares a downloaded file, picking the MIME type from its extension

    public void shareFile(String sourceFile) {

        // Matching is case-sensitive and limited to the listed extensions. Any other name, e.g.
        // "a.pdf" or "a.JPG", returns without opening a chooser.
        Intent shareFileIntent = new Intent();
        shareFileIntent.setAction(Intent.ACTION_SEND);
        String type = "";
        if (sourceFile.endsWith(".jpg") || sourceFile.endsWith(".jpeg") || sourceFile.endsWith(".png") || sourceFile.endsWith(".gif")) {

            shareFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceFile)));
            type = "image/*";

        } else if (sourceFile.endsWith(".mp4") || sourceFile.endsWith(".3gp") || sourceFile.endsWith(".avi") || sourceFile.endsWith(".mkv")) {

            shareFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceFile)));
            type = "video/*";

        } else if (sourceFile.endsWith(".mp3")) {

            shareFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceFile)));
            type = "audio/*";

        } else if (sourceFile.endsWith(".apk")) {

            shareFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceFile)));
            type = "application/vnd.android.package-archive";
        } else {

            return;

        }
        shareFileIntent.setType(type);
        startActivity(Intent.createChooser(shareFileIntent, "Compartir con"));

    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // The spinner stops in onPageFinished.
        swipeRefresh.setRefreshing(true);

        if (webView != null) webView.reload(); // else the first page, once set up, ends the refresh

    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    private File createImageFile() throws IOException {

        // The name is "JPEG_" plus the local time to the second; createTempFile adds a unique part
        // and ".jpg". It throws IOException if Pictures can't be written.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // On Lollipop and later only request 1 with a pending callback is handled here; everything
        // else goes to super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (requestCode != 1 || fileChooserCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            // Stays null on cancel or empty data, so the page receives null and can open the
            // chooser again.
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // No returned data means the camera saved to the file prepared in
                // onShowFileChooser, so that path is used.
                if (intent == null || intent.getData() == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }


            // The callback is always answered and cleared, which lets the next onShowFileChooser
            // start without answering a stale one.
            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (requestCode == 1 && filePathCallback != null) {

                onActivityResultProcess(requestCode, resultCode, intent);
                return;
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }


        }

    }

    /**
     * Pre-Lollipop counterpart: passes one Uri, or null on cancel. It takes cameraUri when no
     * intent came back, and toasts any exception raised while reading the data.
     */
    private void onActivityResultProcess(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 1) {

            if (filePathCallback == null) {
                return;
            }
            Uri result = null;
            if (resultCode == RESULT_OK) {


                try {
                    result = intent == null ? cameraUri : intent.getData();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                }

            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /**
     * Steps back through WebView history first; with none left it returns to MainActivity and
     * finishes this screen. Exceptions are ignored.
     */
    @Override
    public void onBackPressed() {

        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent = new Intent(ReflexionesCristianas.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order: layout, then the swipe view, then Remote Config settings and defaults set before
        // the fetch, so a failed fetch still has values. The fetch callback runs on the main
        // thread after onCreate returns, by which time toolbar and progressBar are assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblia_activity_nuevo_webview_reflexiones);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Here we add FLAG_KEEP_SCREEN_ON

        swipeRefresh = findViewById(R.id.swipe);

        swipeRefresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange);
        swipeRefresh.setOnRefreshListener(this);

        // When hide_pull_to_refresh is set, the swipe gesture is turned off and any spinner
        // cleared.
        if (getResources().getBoolean(R.bool.hide_pull_to_refresh)) {
            swipeRefresh.setEnabled(false);
            swipeRefresh.setRefreshing(false);
        }

        if (getResources().getBoolean(R.bool.show_fullscreen)) {

            // REMOVE THE STATUS BAR
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        RelativeLayout mainLayout = findViewById(R.id.content_main);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        configSettingsBuilder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.build();
        remoteConfig.setConfigSettings(configSettings);

        remoteConfig.setDefaults(R.xml.biblia_config);

        fetchRemoteConfig();


        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.title_reflexiones);

        progressBar = findViewById(R.id.progressBar);

        Button backButton = findViewById(R.id.action_back);


        Button forwardButton = findViewById(R.id.action_forward);


        // Asks for storage access up front so later downloads pass the permission check without a
        // new prompt.
        checkStoragePermissions();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu and the top bar appear only when show_menu is set; true is returned either way.
        if (getResources().getBoolean(R.bool.show_menu)) {

            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.biblia_menu_nuevo_webview, menu);

            AppBarLayout appBarLayout = findViewById(R.id.apptopbar);
            appBarLayout.setVisibility(View.VISIBLE);

        }

        return true;
    }

    @Override
    public void onDestroy() {

        // The timer holds a background thread, so it is cancelled here as well as in onPause.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Every handled item still falls through to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {


            case R.id.action_refresh:
                try {

                    // reload fires the WebViewClient callbacks again, so the progress bar shows
                    // until the page finishes.
                    webView.reload();

                } catch (Exception e) {

                }
                break;

            case R.id.regresar_home:

                // Goes to MainActivity and finishes this screen, the same as pressing back with no
                // history left.
                Intent intent = new Intent(ReflexionesCristianas.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.action_forward:

                try {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                } catch (Exception e) {

                }
                break;

            case R.id.action_back:
                try {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                } catch (Exception e) {

                }
                break;

            case R.id.action_home:
                // Reruns the start-URL choice, so launch-intent data or intentUrl still override
                // defaultUrl.
                loadStartPage();
                break;

            case R.id.action_clearcache:

                // Clears the app's cache directory; the toast is shown whether or not deletion
                // succeeded.
                clearCache(this);
                Toast.makeText(this, "Eliminé los datos de la caché fuera de línea.", Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Balances the registerReceiver in onResume; each resume registers a new receiver, and
            // any exception is only printed.
            unregisterReceiver(downloadReceiver);
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the extra on every resume, so a URL passed at launch is available to loadStartPage
        // and the home menu item.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                intentUrl = bundle.getString(getString(R.string.key_weburl));
            }
        }

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Handles only the download whose id matches the latest one enqueued; completions
                // of other downloads are ignored.
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == ReflexionesCristianas.this.downloadId) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = dm.query(query);
                    // An empty result, e.g. a download since removed, is closed and ignored.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return;
                    }
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String savedFilePath = status == DownloadManager.STATUS_SUCCESSFUL
                            ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://", "") : null;
                    cursor.close();
                    Log.d("savedFilePath", "" + savedFilePath);

                    switch (status) {

                        case DownloadManager.STATUS_SUCCESSFUL:
                            String msg = getString(R.string.msg_file_save);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            // Every successful tracked download ends in shareFile, which opens a
                            // share chooser only for its listed extensions.
                            shareFile(savedFilePath);
                            break;

                        case DownloadManager.STATUS_RUNNING:

                            Toast.makeText(ReflexionesCristianas.this, "STATUS_RUNNING", Toast.LENGTH_SHORT).show();

                            break;

                        case DownloadManager.STATUS_FAILED:

                            // Failure gives only a toast; statuses other than the three handled
                            // are ignored.
                            Toast.makeText(ReflexionesCristianas.this, "Descarga fallida Inténtalo de nuevo...", Toast.LENGTH_SHORT).show();

                            break;
                    }
                }
            }
        };
        registerReceiver(downloadReceiver, filter);

        // The flag is set only after applyRemoteConfig has run, so a resume before the fetch
        // completes does not start the timer.
        if (timedRefreshEnabled) {
            startRefreshTimer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Makes a new Timer each call, because onPause and onDestroy cancel the old one and a
     * cancelled Timer can't be scheduled again. The task runs on the timer thread and posts to the
     * UI thread through uiHandler.
     */
    public void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }, timerDelay, timerPeriod);
    }

}
