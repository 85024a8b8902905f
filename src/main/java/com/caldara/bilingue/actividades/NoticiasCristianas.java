/*
 * Hosts a WebView that shows news pages and routes links to downloads, shares, external apps and
 * rewarded ads. onCreate sets up the refresh layout and starts a Firebase Remote Config fetch.
 * When that fetch completes, whether or not it succeeded, applyRemoteConfig stores the config
 * values, builds the WebView, loads the start page and loads a rewarded ad, so webView stays null
 * until then. shouldOverrideUrlLoading sends media URLs to DownloadManager and remembers the last
 * download id. The receiver registered in onResume matches that id and shares the finished file.
 * The web file chooser is answered through onActivityResult with request code 1.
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

import com.caldara.bilingue.AppUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NoticiasCristianas extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener, RewardedVideoAdListener {
    /**
     * Set to this in onCreate; the download receiver uses it as the Toast context.
     */
    Activity hostActivity;

    /**
     * Recreated and registered on every onResume and unregistered in onPause, so at most one
     * instance listens while the activity is in front.
     */
    BroadcastReceiver downloadReceiver;
    /**
     * Overwritten by every enqueue, so only the most recently queued download is acted on when it
     * completes; completions of earlier downloads are ignored by the receiver.
     */
    long downloadId;
    private static String TAG = NoticiasCristianas.class.getSimpleName();
    /**
     * Both storage permissions are always requested together, under request code 51.
     */
    private static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Single-Uri chooser callback; only the pre-Lollipop branch of onActivityResult reads and
     * clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending callback from onShowFileChooser; onActivityResult answers it once and sets it back
     * to null.
     */
    private ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Camera output path with a "file:" prefix, used as the chosen file when the chooser returns
     * no data.
     */
    private String photoPath;

    /**
     * Read from the launching intent's extras on each onResume under the key_weburl key; when set,
     * it takes priority over homeUrl.
     */
    private String webUrl;
    private String homeUrl;
    private FirebaseRemoteConfig remoteConfig;
    private boolean adsEnabled;
    private boolean autoRefreshEnabled;
    private String rewardAdUnitId;
    /**
     * Substring matched against clicked URLs; a URL containing it skips the rewarded-ad and
     * external-app checks and loads directly.
     */
    private String interstitialTrigger;
    /**
     * Substring that makes a clicked URL show the rewarded ad, after which the URL still loads in
     * the WebView.
     */
    private String rewardTrigger;
    private RewardedVideoAd rewardedVideoAd;

    private SwipeRefreshLayout swipeRefresh;
    WebView webView;
    /**
     * Bundled image shown in place of any page that fails to load.
     */
    String offlinePage = "file:///android_asset/offline.png";
    ProgressBar progressBar;
    /**
     * pageFinished and userNavigated together decide when the progress bar may be hidden: a
     * navigation that starts before the previous page finished sets userNavigated, so that page's
     * late finish does not hide the bar.
     */
    boolean pageFinished = true;
    boolean userNavigated = false;

    /**
     * Created on the main thread, so Runnables posted from the timer thread run on the UI thread.
     */
    final Handler uiHandler = new Handler();
    private Timer refreshTimer;
    /**
     * Milliseconds: the refresh task first runs 50 seconds after the timer starts, then every 50
     * seconds.
     */
    private long timerDelay = 50000, timerPeriod = 50000;
    /**
     * Returned to the pre-Lollipop chooser callback when the result intent carries no data.
     */
    private Uri cameraImageUri = null;

    /**
     * A missing active network counts as offline, so a device with every network turned off
     * returns false rather than throwing.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Picks the page to open: webUrl if set, otherwise homeUrl. When online, a deep link in the
     * launching intent overrides both if it becomes an http(s) URL. When offline, the same choice
     * is loaded anyway after a toast, and the failed load then shows the offline image through
     * onReceivedError.
     */
    private void loadStartUrl() {
        boolean isConnected = isNetworkConnected();
        String url = homeUrl;
        if (isConnected) {
            Log.i(TAG, "Connected");
            url = webUrl != null ? webUrl : homeUrl;
            Intent intent = getIntent();
            if (intent != null & intent.getData() != null) {
                // Extract the data passed from the deep link.
                String replaceDeepLinked = "fireweb";
                String urlDeepLinked = intent.getDataString().replace(replaceDeepLinked, "http");
                // Only http or https results replace the default, so an unrecognised deep-link
                // scheme silently falls back to webUrl or homeUrl.
                if (isWebScheme(urlDeepLinked)) {
                    url = urlDeepLinked;
                }
            }
        } else {
            url = webUrl != null ? webUrl : homeUrl;
            Toast.makeText(getApplicationContext(), "No hay acceso a Internet \ud83e\udd26\u200d\u2642\ufe0f", Toast.LENGTH_SHORT).show();
        }

        loadPage(url);
    }

    private static boolean isWebScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Needs adsEnabled and rewardAdUnitId from applyRemoteConfig; it is also called again after
     * each ad closes, so one ad is kept ready.
     */
    private void loadRewardedAd() {
        if (adsEnabled) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);
            String adUnitId = rewardAdUnitId;
            rewardedVideoAd.loadAd(adUnitId, AppUtils.adRequest(this));
        }
    }

    /**
     * Must run after swipeRefresh and progressBar are assigned, because the client callbacks use
     * both. Each call wipes web storage, cookies, form data, history, SSL choices and the cache,
     * so every session starts without stored web state.
     */
    private void setupWebView() {
        webView = findViewById(R.id.webview);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // WebStorage is process-wide, so this clears storage for every WebView in the app, not
        // only this one.
        WebStorage.getInstance().deleteAllData();

        // Removal is asynchronous; flush then writes the cookie store's current state to disk.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
        webView.getSettings().setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setSupportMultipleWindows(false);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Together with the disabled app cache and clearCache below, every resource is fetched
        // from the network on each load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);

        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setDomStorageEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.clearCache(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefresh.setRefreshing(false);
                super.onPageFinished(view, url);
                if (!userNavigated) {
                    pageFinished = true;
                }
                if (pageFinished && !userNavigated) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    userNavigated = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Marks a load in progress; shouldOverrideUrlLoading reads this flag to detect a
                // navigation that starts before the current page finished.
                pageFinished = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any main-frame error swaps in the offline image, which also becomes a history
                // entry that goBack can return to.
                webView.loadUrl(offlinePage);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!pageFinished) {
                    userNavigated = true;
                }
                // A click always starts a new load, so the previous page is treated as unfinished
                // until onPageFinished runs again.
                pageFinished = false;

                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                // Media files are downloaded only when storage permission is granted
                if (!(url.endsWith(".jpg")
                        || url.endsWith(".png")
                        || url.endsWith(".gif")
                        || url.endsWith(".JPG")
                        || url.endsWith(".jpeg")
                        || url.endsWith(".mp4")
                        || url.endsWith(".3gp")
                        || url.endsWith(".avi")
                        || url.endsWith(".mkv")
                        || url.endsWith(".mp4v")
                        || url.endsWith(".pdf")
                        || url.endsWith(".mp3")
                        || url.endsWith(".wav")
                        || url.endsWith(".aac")
                        || url.endsWith(".mid")
                        || url.endsWith(".bmp")
                        || url.endsWith(".webm")
                        || url.endsWith(".apk")
                    ) || !hasStoragePermission()) {

                    // Reached by URLs with no listed extension and by listed ones when permission
                    // is missing. Because || short-circuits, hasStoragePermission runs only when
                    // the extension matched, and then it also asks for permission. The checks are
                    // case-sensitive, and a query string after the extension prevents a match.
                    if (url.endsWith("#play")) {
                        String urlPlay = url.replace("#play", "");
                        String[] urlsPlay = urlPlay.split("/");
                        String fileName = urlsPlay[urlsPlay.length - 1];
                        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        // Makes sure the public Downloads folder exists before the existence test
                        // on the file inside it.
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

                        File file2 = new File(file, fileName);
                        // A copy already in Downloads is opened from local storage; otherwise the
                        // stripped remote URL is handed to a video player to stream.
                        if (file2.exists()) {
                            File savedShareFilePath = new File(String.valueOf(file2));
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(savedShareFilePath), "video/*");
                            startActivity(intent);
                            return true;
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(urlPlay), "video/*");
                            startActivity(intent);
                            return true;

                        }

                    }
                    else if (url.endsWith("#share")) {
                        // The return value is ignored; the call is made only to trigger the
                        // permission request when access is missing.
                        hasStoragePermission();

                        String urlShare = url.replace("#share", "");
                        String[] urlsShare = urlShare.split("/");
                        String fileName = urlsShare[urlsShare.length - 1];
                        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

                        File file2 = new File(file, fileName);
                        // An existing local copy is shared at once. Otherwise the file is
                        // downloaded, and the completion receiver shares it when this download id
                        // finishes.
                        if (file2.exists()) {
                            Intent shareFileIntent = new Intent();
                            shareFileIntent.setAction(Intent.ACTION_SEND);
                            File savedShareFilePath = new File(String.valueOf(file2));
                            shareFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedShareFilePath));
                            shareFileIntent.setType("*/*");
                            startActivity(Intent.createChooser(shareFileIntent, getString(R.string.share_with)));
                        } else {
                            try {
                                Uri source = Uri.parse(urlShare);
                                DownloadManager.Request request = new DownloadManager.Request(source);
                                request.allowScanningByMediaScanner();
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                // Replaces any earlier id, so only this download is shared on
                                // completion.
                                downloadId = downloadManager.enqueue(request);

                                // The waiting toast and dialog only appear when online; offline,
                                // the download stays queued without any message.
                                boolean isOnline = isOnline(getApplicationContext());
                                if(isOnline){
                                    Toast.makeText(NoticiasCristianas.this, "\u23f3 Preparando el contenido para poder \uD83D\uDC8C compartirlo...", Toast.LENGTH_LONG).show();
                                    showPreparingDialog(getApplicationContext());
                                }

                            } catch (Exception ee) {
                                // DownloadManager.Request rejects URIs that are not http or https
                                // with an exception, which ends up here as a failure toast.
                                Toast.makeText(NoticiasCristianas.this, "Descarga fallida Inténtalo de nuevo...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // The file name is whatever follows the last "=", plus ".mp4", e.g.
                        // "...&id=abc" gives "abc.mp4"; the destination is a folder named by
                        // download_folder_name, not Downloads.
                        if (url.contains("googlevideo")) {
                            String[] arrString = url.split("=");

                            String fileNameShare = arrString[arrString.length - 1] + ".mp4";
                            Uri source = Uri.parse(url);
                            DownloadManager.Request request = new DownloadManager.Request(source);
                            request.allowScanningByMediaScanner();
                            request.setDestinationInExternalPublicDir("/" + getString(R.string.download_folder_name), fileNameShare);
                            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            downloadId = downloadManager.enqueue(request);
                            boolean isOnline = isOnline(getApplicationContext());
                            if(isOnline) showPreparingDialog(getApplicationContext());
                            return true;
                        } else if (url.contains("whatsapp://")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception ee) {
                            }
                            return true;
                        } else if (url.contains("fb-messenger://")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception ee) {
                            }
                            return true;
                        } else if (url.contains("://play.")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception ee) {
                            }
                            return true;
                        } else if (url.contains("###")) {
                            // Unlike the branches above, this startActivity is not wrapped, so an
                            // unhandled link surfaces as an exception from the callback.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else if (!url.contains(interstitialTrigger)) {
                            if (url.contains(rewardTrigger)) {
                                // There is no return here, so after the ad is offered the URL
                                // still falls through and loads in the WebView.
                                showRewardedAd();
                            } else if (url.contains("whatsapp2://")) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                } catch (Exception ee) {
                                }
                                return true;
                            } else if (url.contains("fb-messenger2://")) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                } catch (Exception ee) {
                                }
                                return true;
                            } else if (url.contains("http://youtu.be")
                                    || url.contains("https://www.youtube.com/watch?v")
                                    || url.contains("https://youtube.com/")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }
                        }
                        // Loading explicitly lets the click go through the same onPageStarted and
                        // onPageFinished bookkeeping as any other load.
                        webView.loadUrl(url);
                    }

                } else {

                    // Download path for listed media with permission granted: the last path
                    // segment becomes the local file name, e.g. ".../docs/guide.pdf" gives
                    // "guide.pdf".
                    String[] urls = url.split("/");
                    final String fileName = urls[urls.length - 1];

                    final Uri source = Uri.parse(url);

                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                    // A new file is queued and the system downloads screen opened; an existing
                    // file of the same name leads to the dialog below instead.
                    if (!new File(file, fileName).exists()) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadId = downloadManager.enqueue(request);
                        Intent intent = new Intent();
                        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), fileName, Toast.LENGTH_LONG).show();
                        return true;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(NoticiasCristianas.this);
                    builder.setTitle("Archivo exite...");
                    builder.setMessage(getString(R.string.msg_already_downloaded)
                            +getString(R.string.download_folder_name)+" Folder In gallery");
                    // Queues the same URL again under the same file name and replaces downloadId,
                    // so this repeat is the one the receiver will share on completion.
                    builder.setPositiveButton(R.string.download_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadManager.Request request = new DownloadManager.Request(source);
                            request.allowScanningByMediaScanner();
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            downloadId = downloadManager.enqueue(request);
                            Intent intent = new Intent();
                            intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            startActivity(intent);
                            String msg = getString(R.string.msg_file_save);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
                // Every path that did not already return, including the dialog case and ordinary
                // links, reports the URL as handled here.
                return true;
            }
        });
        // Installed after the WebViewClient; it handles fullscreen video, JavaScript dialogs and
        // the file chooser.
        webView.setWebChromeClient(new ChromeClient());
    }

    /**
     * Holds the fullscreen video state between onShowCustomView and onHideCustomView: the view,
     * its callback, and the orientation and system UI flags to restore.
     */
    private class ChromeClient extends WebChromeClient {

        private WebChromeClient.CustomViewCallback customViewCallback;
        private View customView;
        private int originalOrientation;
        private int originalSystemUiVisibility;
        /**
         * Looked up when the client is constructed, which happens in setupWebView after
         * setContentView, so the views exist.
         */
        AppBarLayout topAppBar = findViewById(R.id.apptopbar);
        Button videoBackground = findViewById(R.id.videobg);

        ChromeClient() {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // No poster is supplied unless a fullscreen custom view is showing.
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        @Override
        public void onHideCustomView() {
            videoBackground.setVisibility(View.GONE);
            if (getResources().getBoolean(R.bool.show_menu)) {
                topAppBar.setVisibility(View.VISIBLE);
            }

            ((FrameLayout) getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
            setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(NoticiasCristianas.this);
            b.setTitle("Atención !");
            b.setMessage(message);
            b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(NoticiasCristianas.this);
            b.setTitle("Confirmar !");
            b.setMessage(message);
            b.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            b.setCancelable(true);
            b.create().show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(NoticiasCristianas.this);
            b.setTitle("Importante !");
            b.setMessage(message);
            final EditText input = new EditText(NoticiasCristianas.this);
            input.setText(defaultValue);
            b.setView(input);
            b.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(input.getText().toString());
                }
            });
            b.setCancelable(false);
            b.create().show();
            return true;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            topAppBar.setVisibility(View.GONE);
            videoBackground.setVisibility(View.VISIBLE);

            this.customView = view;
            // Captured before the flags change below, so onHideCustomView can put back exactly
            // what was there.
            this.originalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }

        // For Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // make sure there is no existing message
            if (filePathCallbackArray != null) {
                // Answers any earlier, unanswered request with null so that page request completes
                // before the new callback replaces it.
                filePathCallbackArray.onReceiveValue(null);
            }
            filePathCallbackArray = filePathCallback;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera option is only offered when some app can take pictures and a target file
            // could be created; otherwise only the file picker appears.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // create the file where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();

                } catch (IOException ex) {
                    Log.e(TAG, "No se puede crear un Archivo de Imagen", ex);
                }
                if (photoFile != null) {
                    // Stored so that onActivityResult can return the photo when the camera reports
                    // success without a data Uri.
                    photoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra("PhotoPath", photoPath);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            // Filesystem
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // Limits the picker to content that can be opened as a stream, with no type filter.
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
            // Puts the camera capture alongside the file picker in the same chooser; an empty
            // array means the picker alone is shown.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            // Request code 1 is the only one onActivityResult treats as a chooser result.
            startActivityForResult(chooserIntent, 1);

            // Returning true commits to calling filePathCallbackArray later, which
            // onActivityResult does for both success and cancel.
            return true;
        }


    }

    /**
     * Null returns false and a plain file returns its delete result. A directory has its children
     * removed depth first and then itself; the first failed child stops the walk and returns
     * false, leaving later entries in place. For dir/a.txt and dir/sub/b.txt, the order is a.txt,
     * b.txt, sub, then dir.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.isDirectory()) return fileOrDirectory != null && fileOrDirectory.isFile() && fileOrDirectory.delete();

        String[] children = fileOrDirectory.list();
        for (int i = 0; i < children.length; i++) {
            boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
            if (!success) {
                return false;
            }
        }
        File dir = fileOrDirectory;
        return dir.delete();
    }

    /**
     * Removes the app's cache directory, including the directory itself; any exception is
     * swallowed, so the caller's toast appears whether or not deletion worked.
     */
    public static void clearOfflineCache(Context context) {
        try {
            File rootFolder = context.getCacheDir();
            deleteRecursive(rootFolder);
        } catch (Exception ignored) {
        }
    }

    /**
     * Any exception from loadUrl is swallowed, so nothing is shown if webView is not set up yet.
     */
    private void loadPage(String url) {
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
        }

    }


    /**
     * Runs once per fetch, on success or failure, so values come from the activated config or the
     * biblia_config defaults. Order matters: the WebView must exist before loadStartUrl uses it,
     * and the ad fields must be set before loadRewardedAd reads them.
     */
    private void applyRemoteConfig() {
        // The home page is fixed here, not taken from Remote Config.
        homeUrl = "https://app.example/noticias_inicio/";
        adsEnabled = remoteConfig.getBoolean(getString(R.string.fbRemoteConfig_show_ads_key));
        remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_app_Id_key));
        remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_interstitial_ad_id_key));
        remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_banner_ad_id_key));
        rewardAdUnitId = remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_reward_ad_id_key));
        interstitialTrigger = remoteConfig.getString(getString(R.string.fbRemoteConfig_show_int_on_key));
        rewardTrigger = remoteConfig.getString(getString(R.string.fbRemoteConfig_show_rew_on_key));
        // Read by onResume to start the refresh timer; the first onResume of a launch runs before
        // the fetch completes, so this only affects later resumes.
        autoRefreshEnabled = remoteConfig.getBoolean(getString(R.string.fbRemoteConfig_show_ads_t_key));
        setupWebView();
        loadStartUrl();
        loadRewardedAd();


    }

    /**
     * Returns true only when both permissions are already granted. Otherwise it asks for both
     * under code 51 and returns false without waiting, so callers treat the current action as not
     * permitted and a later call sees any new grant. Both branches make the same request.
     */
    private boolean hasStoragePermission() {
        int check = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int check2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (check == PackageManager.PERMISSION_GRANTED
                && check2 == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 51);
        } else {
            ActivityCompat.requestPermissions(NoticiasCristianas.this, PERMISSIONS, 51);
        }
        return false;
    }

    private File createImageFile() throws IOException {
        // Prefix of "JPEG_", then a timestamp in yyyyMMdd_HHmmss form, then "_"; createTempFile
        // adds random digits and ".jpg", so two photos in the same second still get different
        // names.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        // Creation throws IOException if the Pictures directory cannot be written, which
        // onShowFileChooser turns into a picker without a camera option.
        return File.createTempFile(imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /**
     * If the ad has not finished loading, the trigger does nothing; adsEnabled also guards against
     * rewardedVideoAd never having been created.
     */
    private void showRewardedAd() {
        if (adsEnabled) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
        }
    }

    /**
     * The expiration resource is parsed as a number of seconds, and a value that is not numeric
     * throws from parseLong. Developer mode would force a fresh fetch with 0.
     */
    private void fetchRemoteConfig() {
        long cacheExpiration = Long.parseLong(
                getResources().getString(R.string.fbRemoteConfig_cache_expiration));
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // The listener is scoped to this activity, so it is dropped if the activity stops before
        // the fetch completes, and in that case applyRemoteConfig does not run for this fetch.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values only take effect once activated; on failure, the previously
                    // activated values or the defaults remain.
                    remoteConfig.activateFetched();
                }
                applyRemoteConfig();
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded(){}

    @Override
    public void onRewardedVideoAdClosed(){ loadRewardedAd(); }

    @Override
    public void onRewardedVideoAdOpened(){}

    @Override
    public void onRewardedVideoStarted(){}

    @Override
    public void onRewardedVideoAdLeftApplication(){}

    @Override
    public void onRewarded(RewardItem rewardItem){}

    @Override
    public void onRewardedVideoAdFailedToLoad(int i){}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}

    @Override
    public void onRewardedVideoCompleted(){}

    @Override
    public void onRefresh() {
        // The spinner is cleared by onPageFinished in the WebViewClient.
        swipeRefresh.setRefreshing(true);
        if (webView != null) webView.reload(); // else the first page, once set up, ends the refresh
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != 1 || filePathCallbackArray == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
                if (intent == null || intent.getData() == null) {
                    // If there is not data, then we may have taken a photo
                    if (photoPath != null) {
                        // Covers camera apps that write to EXTRA_OUTPUT and return no data;
                        // photoPath already carries the "file:" scheme, so it parses to a file
                        // Uri.
                        results = new Uri[]{Uri.parse(photoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }

                }
            }
            filePathCallbackArray.onReceiveValue(results);
            filePathCallbackArray = null;

        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Legacy path: the single-Uri callback gets the returned data, the camera Uri when no
            // intent came back, or null on cancel, and is cleared afterwards.
            if (requestCode == 1) {
                if (filePathCallback != null) {
                    if (requestCode == 1) {
                        if (filePathCallback == null) {
                            return;
                        }
                        Uri result = null;
                        if (resultCode == RESULT_OK) {
                            try {
                                if (intent == null) {
                                    // If there is not data, then we may have taken a photo
                                    result = cameraImageUri;
                                } else {
                                    result = intent.getData();
                                }

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                            }
                        }
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    }
                    return;
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }


    }


    @Override
    public void onBackPressed() {
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.biblia_activity_nuevo_webview_reflexiones);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        swipeRefresh = findViewById(R.id.swipe);
        swipeRefresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange);
        swipeRefresh.setOnRefreshListener(this);
        // Disabling the layout turns off the pull gesture; onRefresh is then not triggered by
        // swiping.
        if (getResources().getBoolean(R.bool.hide_pull_to_refresh)) {
            swipeRefresh.setEnabled(false);
            swipeRefresh.setRefreshing(false);
        }
        if (getResources().getBoolean(R.bool.show_fullscreen)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        final RelativeLayout main_layout = findViewById(R.id.content_main);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new
                FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(configSettings);
        // Defaults give every key a value, so applyRemoteConfig has usable values even if the
        // first fetch fails.
        remoteConfig.setDefaults(R.xml.biblia_config);
        fetchRemoteConfig();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_noticias);
        progressBar = findViewById(R.id.progressBar);
        Button backButton = findViewById(R.id.action_back);
        Button forwardButton = findViewById(R.id.action_forward);
        // Asks for storage access at launch, so downloads later find the permission already
        // decided.
        hasStoragePermission();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getResources().getBoolean(R.bool.show_menu)) {
            getMenuInflater().inflate(R.menu.biblia_menu_nuevo_webview, menu);
            AppBarLayout topBar = findViewById(R.id.apptopbar);
            topBar.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // Re-runs the start-page choice, including the deep link in the launching intent,
                // rather than always going to homeUrl.
                loadStartUrl();

                break;
            case R.id.action_refresh:
                try{
                    webView.reload();
                }catch (Exception ef){}

                break;
            case R.id.action_clearcache:
                // Only the app's cache directory on disk is deleted; the WebView's loaded page is
                // not reloaded.
                clearOfflineCache(this);
                Toast.makeText(this, "Eliminé los datos de la caché fuera de línea.",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_back:
                try {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                } catch (Exception ee) {}
                break;
            case R.id.action_forward:
                try {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                } catch (Exception ee) {}
                break;
            case R.id.regresar_home:
                // Returns to MainActivity and finishes this screen, the same as a back press with
                // no history left.
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(downloadReceiver);
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            String key = getString(R.string.key_weburl);
            Bundle bundle = intent.getExtras();
            webUrl = bundle.getString(key);
        }
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // -1 is the fallback when the extra is missing, and only a match with the last
                // queued downloadId is processed.
                long enqueuedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == enqueuedDownloadId) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(enqueuedDownloadId);
                    Cursor c = downloadManager.query(query);
                    // An empty cursor means the download entry no longer exists, e.g. it was
                    // removed from the downloads list.
                    if (!c.moveToFirst()) {
                        c.close();
                        return;
                    }

                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String savedFilePath = status == DownloadManager.STATUS_SUCCESSFUL
                            ? c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://", "") : null;
                    c.close();
                    Log.d("savedFilePath", "" + savedFilePath);

                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            Toast.makeText(hostActivity, "STATUS_RUNNING" , Toast.LENGTH_SHORT).show();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            String msg = getString(R.string.msg_file_save);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            // Opens the share chooser for the finished file, which completes the
                            // "#share" flow started in shouldOverrideUrlLoading.
                            shareDownloadedFile(savedFilePath);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Toast.makeText(hostActivity, "Descarga fallida Inténtalo de nuevo...", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        };
        registerReceiver(downloadReceiver, filter);
        // Uses the value from applyRemoteConfig; false until the first fetch has been applied.
        if (autoRefreshEnabled) {
            startRefreshTimer();
        }

    }

    public void shareDownloadedFile(String path) {
        String shareFileName = path;
        Intent share = new Intent();
        share.setAction(android.content.Intent.ACTION_SEND);

        if (path.endsWith(".jpg")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("image/*");
        }
        else if (path.endsWith(".jpeg")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("image/*");
        }
        else if (path.endsWith(".png")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("image/*");
        }else if (path.endsWith(".gif")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("image/*");
        } /*video*/
        else if (path.endsWith(".mp4")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("video/*");
        }else if (path.endsWith(".3gp")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("video/*");
        }else if (path.endsWith(".avi")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("video/*");
        }else if (path.endsWith(".mkv")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("video/*");
        } /*music*/
        else if (path.endsWith(".mp3")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("audio/*");
        } else if (path.endsWith(".apk")) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFileName)));
            share.setType("application/vnd.android.package-archive");
        } else {
            return;
        }
        // The chooser lets the user pick a target each time, even when a default app exists.
        startActivity(Intent.createChooser(share, "Compartir con"));

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Fixed-delay schedule on a background Timer thread, first after timerDelay, then every
     * timerPeriod; the task only posts to uiHandler so any work runs on the main thread. Each call
     * creates a new Timer, and onPause and onDestroy cancel the current one.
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

    /**
     * Same check as isNetworkConnected but against the given context; no active network counts as
     * offline.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected());

    }
    /**
     * Only informs the user; the dialog is not tied to the download, and the actual share is
     * triggered by the completion receiver. Dismissing it does not cancel the download.
     */
    public void showPreparingDialog(Context context){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Espera un momento... \uD83D\uDCF2 Preparando el contenido para poder compartirlo....");
        alertDialog.setPositiveButton("LISTO \uD83D\uDC4D...", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }
}
