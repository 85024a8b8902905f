/*
 * Shows a single web page in a WebView whose start URL, ad switches and URL markers come from
 * Firebase Remote Config. onCreate starts the config fetch, and only when it completes does
 * readRemoteConfig configure the WebView, load the first URL and load a rewarded ad. Every
 * navigation passes through shouldOverrideUrlLoading: file URLs are queued with DownloadManager,
 * "#play" and "#share" suffixes start playback or sharing, app-scheme links go to other apps, and
 * all else loads in place. A receiver registered in onResume and removed in onPause watches the
 * last queued download (downloadId) and, on success, passes the saved file to shareMedia.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class VersiculoDelDia extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, RewardedVideoAdListener
{
    /**
     * Log tag for this activity's messages.
     */
    private static String tag = VersiculoDelDia.class.getSimpleName();

    /**
     * Returned as the picked file in the pre-Lollipop branch of onActivityResult when the result
     * intent is null.
     */
    private Uri cameraUri = null;

    /**
     * Pending file-chooser callbacks from the web page. Each is answered exactly once and then
     * nulled; the page's file input waits until its callback receives a value, even a null one.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * "file:"-prefixed path of the camera output file made in onShowFileChooser. onActivityResult
     * returns it when the chooser ends with RESULT_OK but carries no data URI, which is the
     * camera-capture case.
     */
    private String cameraImagePath;
    /**
     * Both storage permissions, always requested together under request code 51 by
     * ensureStoragePermission.
     */
    private static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Request code that ties startActivityForResult in onShowFileChooser to the matching branch of
     * onActivityResult.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1;

    // Firebase Remote Config
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Ad unit id read from remote config. The ad object is created only when showAds is true, and
     * every use of it is guarded by the same flag.
     */
    private String rewardAdId;
    private RewardedVideoAd rewardedVideoAd;

    private SwipeRefreshLayout swipeLayout;
    /**
     * The five fields below stay null or false until readRemoteConfig runs after the asynchronous
     * fetch. interstitialMarker and rewardMarker are substrings matched against each navigated
     * URL.
     */
    private String defaultUrl;
    private boolean showAds;
    private String interstitialMarker;
    private String rewardMarker;
    private boolean autoReloadEnabled;

    WebView webView;
    ProgressBar progressBar;
    /**
     * Bundled asset shown in place of any page that reports a load error.
     */
    String offlinePage= "file:///android_asset/offline.png";
    /**
     * pageFinished and redirecting keep the progress bar up through redirect chains. When page A
     * asks for page B before A finishes, redirecting is set; A's onPageFinished then leaves
     * pageFinished false, clears redirecting and keeps the bar. B's onPageFinished sets
     * pageFinished and hides the bar.
     */
    boolean pageFinished = true;
    boolean redirecting = false;

    /**
     * URL passed in the launching intent's extras, read in onResume. When set, it takes precedence
     * over defaultUrl.
     */
    private String intentUrl;
    BroadcastReceiver downloadReceiver;
    /**
     * Only the most recently queued download is tracked. Each new enqueue overwrites it, so the
     * receiver ignores completions of earlier downloads.
     */
    long downloadId;

    Activity hostActivity;

    // For timer purpose
    private Timer refreshTimer;
    /**
     * Created while the activity is built on the main thread, so runnables posted by the timer
     * thread run on the UI thread.
     */
    final Handler uiHandler = new Handler();
    /**
     * Both in milliseconds: the first timer tick comes after 50 s, then one every 50 s.
     */
    private long initialDelay = 50000;
    private long refreshPeriod =  50000;

    /**
     * Reports false when there is no active network at all, not only when one is present but
     * disconnected.
     */
    private boolean isNetworkConnected() {
        // Verificar la conectividad de red antes de intentar cargar contenido
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Picks the first URL in this order: a web link in the intent's data, then intentUrl, then
     * defaultUrl. The offline branch still loads, so the WebView's error callback can swap in the
     * offline image. Both callers rely on setupWebView having already run.
     */
    private void loadInitialUrl() {
        // Cargar la URL inicial
        String urlToLoad;
        if (isNetworkConnected()) {
            Log.i(tag, "Connected");

            urlToLoad = (intentUrl == null) ? defaultUrl : intentUrl;
            Intent intent = getIntent();
            boolean isNormalStart = (intent != null);
            boolean isUriPresent = (intent.getData() != null);
            boolean isAppLink = isNormalStart & isUriPresent;
            if (isAppLink) {
                String url = intent.getDataString().replace("fireweb", "http");
                if (isWebUrl(url)) {
                    urlToLoad = url;
                }
            }
        } else {
            // Only a short notice is shown; the load below still goes ahead.
            Toast.makeText(getApplicationContext(),"No hay acceso a Internet \ud83e\udd26\u200d\u2642\ufe0f",Toast.LENGTH_SHORT).show();
            urlToLoad = (intentUrl == null) ? defaultUrl : intentUrl;

        }

        loadUrl(urlToLoad);
    }

    /**
     * Accepts only http and https, in any letter case. A null string, or text with no scheme such
     * as "host/page", has a null scheme and gives false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Creates the shared rewarded ad instance, makes this activity its listener and starts
     * loading. It is called again from onRewardedVideoAdClosed, so a fresh ad is loading after
     * each one is shown.
     */
    private void loadRewardedAd() {
        if (showAds) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);
            rewardedVideoAd.loadAd(rewardAdId, AppUtils.adRequest(this));
        }
    }

    /**
     * Configures the WebView and its two clients. It runs only from readRemoteConfig, so webView
     * stays null until the remote config fetch completes. That is why the menu, back and refresh
     * handlers guard against exceptions or null.
     */
    private void setupWebView() {
        // Configurar la WebView
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wipes web storage, cookies, form data, history and SSL choices, so each setup starts
        // with no saved session state.
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Together with the cleared cache below, every page is fetched from the network rather
        // than from a local copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN);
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

        // Establecer el WebViewClient y el WebChromeClient
        webView.setWebViewClient(new WebViewClient() {
            // Always ends a pull-to-refresh spin. The progress bar hides only when the load that
            // finished was not part of a redirect (see the field comment on pageFinished).
            public void onPageFinished(WebView view, String url) {
                swipeLayout.setRefreshing(false);
                super.onPageFinished(view, url);

                if (!redirecting) {
                    pageFinished = true;
                }

                if (pageFinished && !redirecting) {
                    progressBar.setVisibility(View.INVISIBLE);

                } else {
                    redirecting = false;
                }
            }

            // Any start of a load marks the page unfinished and shows the progress bar until
            // onPageFinished decides it is done.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFinished = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            // Replaces the failed page with the bundled offline image by loading the asset URL.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.loadUrl(offlinePage);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // A request that arrives while the previous page is still loading is treated as a
                // redirect.
                if (!pageFinished) {
                    redirecting = true;
                }

                pageFinished = false;
                // An empty VmPolicy turns off all VM checks in the process, including file-URI
                // exposure detection. Without that, the Uri.fromFile intents started below throw
                // on newer Android versions.
                StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
                StrictMode.setVmPolicy(policy);
                if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".gif") || url.endsWith(".JPG")
                        || url.endsWith(".jpeg") || url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith(".avi") || url.endsWith(".mkv") || url.endsWith(".mp4v")
                        || url.endsWith(".pdf") || url.endsWith(".mp3") || url.endsWith(".wav") || url.endsWith(".aac") || url.endsWith(".mid") || url.endsWith(".bmp")
                        || url.endsWith(".webm") || url.endsWith(".apk")) {
                    // Without both permissions, a request is shown and this block is skipped. The
                    // URL then falls through to the later checks and usually loads in the WebView.
                    if (ensureStoragePermission()) {
                        String filename = url;
                        String[] parts = filename.split("/");
                        filename = parts[parts.length - 1];

                        final Uri source = Uri.parse(url);
                        File destinationFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                        File photo = new File(destinationFolder, filename);
                        // An existing copy in Downloads leads to a dialog, where the user chooses
                        // to download again or close. Either way the WebView does not load the
                        // URL.
                        if (photo.exists()) {
                            AlertDialog.Builder alerta = new AlertDialog.Builder(VersiculoDelDia.this);
                            alerta.setTitle("Archivo exite...");
                            alerta.setMessage(getString(R.string.msg_already_downloaded) + getString(R.string.download_folder_name) + " Folder In gallery");
                            final String finalFilename = filename;
                            alerta.setPositiveButton(R.string.download_again, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    DownloadManager.Request request = new DownloadManager.Request(source);
                                    request.allowScanningByMediaScanner();
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, finalFilename);
                                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                    // Records the queued download so the completion receiver can
                                    // recognise it and then share the file.
                                    downloadId = downloadManager.enqueue(request);
                                    // Opens the system downloads list right after queuing, so the
                                    // user sees progress.
                                    final Intent intent = new Intent();
                                    intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                                    startActivity(intent);
                                    String fileSaved= getString(R.string.msg_file_save);
                                    Toast.makeText(getApplicationContext(), fileSaved, Toast.LENGTH_LONG).show();

                                }

                            });
                            alerta.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.cancel();
                                }
                            });
                            alerta.show();

                            return true;
                        } else {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.allowScanningByMediaScanner();
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            downloadId = downloadManager.enqueue(request);
                            final Intent intent2 = new Intent();
                            intent2.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            startActivity(intent2);

                            Toast.makeText(getApplicationContext(), filename, Toast.LENGTH_LONG).show();

                            return true;
                        }
                    }

                }

                if (url.endsWith("#play")) {
                    String media2 = url.replace("#play", "");
                    String[] parts2 = media2.split("/");
                    String filename = parts2[parts2.length - 1];
                    File destinationFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                    File videoFile = new File(destinationFolder, filename);
                    if (videoFile.exists()) {
                        Intent video = new Intent(Intent.ACTION_VIEW);
                        video.setDataAndType(Uri.fromFile(videoFile), "video/*");
                        startActivity(video);
                        return true;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(media2), "video/*");
                        startActivity(intent);
                        return true;
                    }
                } else if (url.endsWith("#share")) {
                    // The permission result is not checked here. A file missing from Downloads is
                    // queued, and the completion receiver shares it through shareMedia. A file
                    // already present is shared at once.
                    ensureStoragePermission();
                    String media1 = url.replace("#share", "");
                    String[] parts1 = media1.split("/");
                    String filename = parts1[parts1.length - 1];
                    File destinationFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                    File sharedFile = new File(destinationFolder, filename);
                    if (!sharedFile.exists()) {
                        try {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(media1));
                            request.allowScanningByMediaScanner();
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            downloadId = downloadManager.enqueue(request);
                            // The waiting dialog appears only when a network is available, since
                            // otherwise the download cannot progress.
                            if (isOnline(getApplicationContext())) {
                                Toast.makeText(VersiculoDelDia.this,"\u23f3 Preparando el contenido para poder \ud83d\udc8c compartirlo...",Toast.LENGTH_LONG).show();
                                showShareProgressDialog(getApplicationContext());
                            }
                        } catch (Exception e) {
                            Toast.makeText(VersiculoDelDia.this, "Descarga fallida Inténtalo de nuevo...", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    } else {
                        // Sends the local file as a stream with a fixed subject and text, under
                        // the wildcard type, so any receiving app can be chosen.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Palabras de Bendiciones");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Palabras de Bendiciones: https://play.google.com/store/apps/details?id=" + getPackageName());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
                        shareIntent.setType("*/*");
                        startActivity(Intent.createChooser(shareIntent,getString(R.string.share_with)));
                        return true;

                    }
                } else if (url.contains("googlevideo")) {
                    String[] urlParts = url.split("=");
                    String filename2 = urlParts[urlParts.length - 1] + ".mp4";
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setDestinationInExternalPublicDir("/" + getString(R.string.download_folder_name), filename2);
                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadId = downloadManager.enqueue(request);
                    if (isOnline(getApplicationContext())) {
                        showShareProgressDialog(getApplicationContext());
                    }
                    return true;

                } else if (url.contains("whatsapp://")) {
                    Intent sendIntent2 = null;
                    try {
                        sendIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(sendIntent2);
                    } catch (Exception e) {

                    }
                    return true;
                } else if (url.contains("fb-messenger://")) {
                    Intent sendIntent2 = null;
                    try {
                        sendIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(sendIntent2);
                    } catch (Exception e) {

                    }
                    return true;
                } else if (url.contains("://play.")) {
                    try {
                        Intent sendIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(sendIntent2);
                    } catch (Exception e) {

                    }
                    return true;
                } else if (url.contains("###")) {
                    Intent sendIntent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(sendIntent3);
                    return true;
                } else if (url.contains(interstitialMarker)) {
                    // The page is loaded as it is
                } else if (url.contains(rewardMarker)) {
                    showRewardedAdIfReady();
                } else if (url.contains("whatsapp2://")) {
                    try {
                        Intent sendIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(sendIntent2);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.contains("fb-messenger2://")) {
                    try {
                        Intent sendIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(sendIntent2);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.contains("http://youtu.be") || url.contains("https://www.youtube.com/watch?v") || url.contains("https://youtube.com/")) {
                    Intent sendIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(sendIntent2);
                    return true;

                }
                // Every URL not claimed above loads in this same WebView. Returning true after
                // that means the page start and finish callbacks above also see these loads.
                webView.loadUrl(url);
                return true;
            }
        });
        // The chrome client must be made after setContentView, because its fields look up views
        // when it is built.
        webView.setWebChromeClient(new FullscreenChromeClient());
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false
     * without touching the rest. The directory itself is removed last, and a null or missing path
     * gives false.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }
    /**
     * Deletes the app's whole cache directory, the directory included. Both errors and the boolean
     * result are ignored, so the caller's notice appears either way.
     */
    public static void clearOfflineCache(Context current_activity) {
        try {
            deleteRecursively(current_activity.getCacheDir());
        } catch (Exception e) {
        }
    }
    /**
     * Handles fullscreen video, JavaScript dialogs and file picking. Its view fields are looked up
     * once when it is built inside setupWebView, which runs after setContentView.
     */
    private class FullscreenChromeClient extends WebChromeClient
    {
        AppBarLayout appTopBar = findViewById(R.id.apptopbar);
        Button videobg = findViewById(R.id.videobg);
        private View customView;
        private int originalSystemUiVisibility;
        private int originalOrientation;
        private CustomViewCallback customViewCallback;

        /**
         * No poster while nothing is in fullscreen. Otherwise it decodes the drawable resource
         * whose numeric id is written inline.
         */
        @Override
        public Bitmap getDefaultVideoPoster()
        {
            if (customView == null)
            {
                return null;
            }

            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Undoes onShowCustomView: it removes the fullscreen view, restores the saved UI
         * visibility flags and orientation, then tells the WebView through the callback. It
         * depends on onShowCustomView having stored that callback.
         */
        @Override
        public void onHideCustomView()
        {
            videobg.setVisibility(Button.GONE);
            if (getResources().getBoolean(R.bool.show_menu))
            {
                appTopBar.setVisibility(Button.VISIBLE);
            }
            ( (FrameLayout) getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            getWindow().getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
            setRequestedOrientation(originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        /**
         * Returning true tells the WebView this dialog handles the alert. The dialog cannot be
         * dismissed another way, so result.confirm is always the one that releases the page's
         * script.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(VersiculoDelDia.this);
            builder.setTitle("Atención !");
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        };

        /**
         * Both the CANCELAR button and dismissing the dialog call result.cancel, so the page's
         * confirm() always gets an answer: true or false.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(VersiculoDelDia.this);
            builder.setTitle("Confirmar !");
            builder.setMessage(message);
            builder.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            builder.setCancelable(true);
            builder.create().show();
            return true;
        };

        /**
         * The only way out is ACEPTAR, which returns the edited text. The page's prompt()
         * therefore never receives a cancel from this dialog.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(VersiculoDelDia.this);
            builder.setTitle("Importante !");
            builder.setMessage(message);
            final EditText input = new EditText(VersiculoDelDia.this);
            input.setText(defaultValue);
            builder.setView(input);
            builder.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(input.getText().toString());
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }

        /**
         * A second call while a view is already fullscreen closes it instead. Otherwise it hides
         * the app bar, saves the current UI flags and orientation for onHideCustomView, and lays
         * the video view over the whole decor view with the inline flag value.
         */
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            if (this.customView != null)
            {
                onHideCustomView();
                return;
            }
            appTopBar.setVisibility(Button.GONE);
            videobg.setVisibility(Button.VISIBLE);
            this.customView = view;
            this.originalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }

        /**
         * Builds a chooser that opens any file type and, when a camera app exists and an output
         * file could be made, also offers taking a photo. The answer comes back in
         * onActivityResult under FILE_CHOOSER_RESULT_CODE.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
        {
            // Cancel any pending callback before taking the new one
            if (uploadMessageArray != null) {
                // An earlier request that was never answered gets null, so the page is not left
                // waiting before the new callback replaces it.
                uploadMessageArray.onReceiveValue(null);
            }
            uploadMessageArray = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null)
            {
                // Create the File where the photo should go
                File photoFile = null;
                try
                {
                    photoFile = createImageFile();
                }
                catch (IOException ex)
                {
                    // Error occurred while creating the File
                    Log.e(tag, "No se puede crear un Archivo de Imagen", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null)
                {
                    // The same "file:" path is later parsed back into the result URI when the
                    // camera returns without a data URI.
                    cameraImagePath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                    // Add the capture image intent extra to store the captured image in the file
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( photoFile ));
                }
                else
                {
                    // With no output file, the camera option is dropped and only the file picker
                    // is offered.
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("*/*");

            ArrayList<Intent> extraIntents = new ArrayList<>();

            if (takePictureIntent != null)
            {
                extraIntents.add(takePictureIntent);
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Seleccionar archivo");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Intent[]{}));
            startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);

            return true;
        }
    }

    /**
     * Returns true only when both permissions are already granted. Otherwise it asks, with the
     * same request whether or not a rationale applies, and returns false at once. The grant
     * arrives later, so the caller's current action is not retried.
     */
    private boolean ensureStoragePermission() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(this, storagePermissions, 51);
        } else {

            ActivityCompat.requestPermissions(this, storagePermissions, 51);

        }
        return false;
    }

    /**
     * Load failures, including a WebView that is not yet set up, are swallowed.
     */
    private void loadUrl(String url) {
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
        }
    }

    /**
     * Copies remote config values into fields, then runs setupWebView, loadInitialUrl and
     * loadRewardedAd in that order. The first load needs both the configured WebView and
     * defaultUrl; the ad needs showAds and rewardAdId.
     */
    private void readRemoteConfig() {
        defaultUrl = remoteConfig.getString(getString(R.string.fbRemoteConfig_webview_url_key));
        showAds = remoteConfig.getBoolean(getString(R.string.fbRemoteConfig_show_ads_key));
        remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_app_Id_key));
        remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_interstitial_ad_id_key));
        remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_banner_ad_id_key));
        rewardAdId = remoteConfig.getString(getString(R.string.fbRemoteConfig_admob_reward_ad_id_key));
        interstitialMarker = remoteConfig.getString(getString(R.string.fbRemoteConfig_show_int_on_key));
        rewardMarker = remoteConfig.getString(getString(R.string.fbRemoteConfig_show_rew_on_key));
        autoReloadEnabled = remoteConfig.getBoolean(getString(R.string.fbRemoteConfig_show_ads_t_key));
        setupWebView();
        loadInitialUrl();
        loadRewardedAd();
    }

    /**
     * The name is "JPEG_" plus the local time as yyyyMMdd_HHmmss plus "_". createTempFile adds a
     * unique part and ".jpg" and creates the empty file in the public Pictures folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Routes only FILE_CHOOSER_RESULT_CODE results that have a pending callback; all others go to
     * super. A cancelled or empty result still delivers null, which frees the page's file input
     * for another try.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageArray == null)
            {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK)
            {
                if (intent == null || intent.getData() == null)
                {
                    // No data URI with RESULT_OK means the camera wrote to cameraImagePath, which
                    // becomes the single result.
                    if (cameraImagePath != null)
                    {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                }
                else
                {
                    String dataString = intent.getDataString();
                    if (dataString != null)
                    {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;

        }
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessage == null)
            {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            if (requestCode == FILE_CHOOSER_RESULT_CODE)
            {
                if (null == uploadMessage) return;

                Uri result = null;

                if (resultCode == RESULT_OK)
                {
                    try
                    {
                        if (null == intent)
                        {
                            result = cameraUri;
                        }
                        else
                        {
                            result = intent.getData();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                    }
                }

                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Shows the ad only when loading has finished. Otherwise it does nothing and the navigation
     * goes ahead without an ad.
     */
    private void showRewardedAdIfReady() {
        if (showAds) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
        }
    }

    /**
     * The cache expiration, in seconds, comes from a string resource and must parse as a long.
     * Developer mode forces 0, which means always fetch. readRemoteConfig runs whether the fetch
     * succeeds or not, so a failure falls back to the previously activated values or the XML
     * defaults.
     */
    private void fetchRemoteConfig() {
        final String cache_expiration = getResources().getString(R.string.fbRemoteConfig_cache_expiration);
        long cacheExpiration = Long.parseLong(cache_expiration);

        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;

        }
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(Task<Void> task)
            {
                if (task.isSuccessful())
                {
                    // Fetched values take effect only once activated, so this must come before
                    // readRemoteConfig.
                    remoteConfig.activateFetched();
                }
                readRemoteConfig();
            }
        });
    }

    /**
     * Starts loading the next ad as soon as the current one closes.
     */
    @Override
    public void onRewardedVideoAdClosed()
    {
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
    }

    @Override
    public void onRewardedVideoStarted()
    {
    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
    }

    @Override
    public void onRewarded(RewardItem rewardItem)
    {
    }

    /**
     * Same test as isNetworkConnected, but for a given context. It reads the active network twice.
     */
    public boolean isOnline(Context context) {

        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return conManager.getActiveNetworkInfo() != null && conManager.getActiveNetworkInfo().isConnected();
    }
    /**
     * The dialog is built on this activity, not on the passed context. It only asks the user to
     * wait; it is not tied to the download's progress.
     */
    public void showShareProgressDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Espera un momento... \ud83d\udcf2 Preparando el contenido para poder compartirlo....");
        builder.setPositiveButton("LISTO \ud83d\udc4d...", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i)
    {

    }
    public void shareMedia(String mediapath) {
        String mimeType;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        if (mediapath.endsWith(".jpg") || mediapath.endsWith(".jpeg") || mediapath.endsWith(".png") || mediapath.endsWith(".gif")) {
            mimeType = "image/*";
            File mediaFile = new File(mediapath);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Palabras de Bendiciones");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Palabras de Bendiciones para ti: https://play.google.com/store/apps/details?id=" + getPackageName());


        } else if (mediapath.endsWith(".mp4") || mediapath.endsWith(".3gp") || mediapath.endsWith(".avi")
                || mediapath.endsWith(".mkv")) {
            mimeType = "video/*";

            File mediaFile = new File(mediapath);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));

        } else if (mediapath.endsWith(".mp3")) {
            mimeType = "audio/*";

            File mediaFile = new File(mediapath);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Palabras de Bendiciones");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Escucha un devocional diario: https://play.google.com/store/apps/details?id=" + getPackageName());

        }else if (mediapath.endsWith(".apk")) {
            mimeType = "application/vnd.android.package-archive";

            File mediaFile = new File(mediapath);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));

        }else {
            return;
        }
        shareIntent.setType(mimeType);
        startActivity(Intent.createChooser(shareIntent, "Compartir con"));
    }

    /**
     * Before the WebView exists, the spinner keeps going until the first page's onPageFinished
     * turns it off.
     */
    @Override
    public void onRefresh()
    {
        swipeLayout.setRefreshing(true);
        if (webView != null) webView.reload(); // else the first page, once set up, ends the refresh
    }

    @Override
    public void onRewardedVideoCompleted()
    {

    }

    @Override
    public void onRewardedVideoAdLoaded()
    {

    }

    /**
     * Steps back through web history first. With no history left, it opens MainActivity and closes
     * this screen. Any failure, such as a WebView not yet set up, is ignored.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Sets up the layout, refresh control and fullscreen flag, then starts the asynchronous config
     * fetch. Its completion later builds the WebView, which needs progressBar and swipeLayout
     * assigned. Storage permission is asked up front, so later downloads are less likely to be
     * skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblia_activity_nuevo_webview);

        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hostActivity = this;

        swipeLayout = findViewById(R.id.swipe);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange);
        swipeLayout.setOnRefreshListener(this);

        // Show hide_pull_to_refresh
        if (getResources().getBoolean(R.bool.hide_pull_to_refresh))
        {
            swipeLayout.setEnabled(false);
            swipeLayout.setRefreshing(false);
        }

        // Show full screen
        if (getResources().getBoolean(R.bool.show_fullscreen))
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        RelativeLayout layout = findViewById(R.id.content_main);

        // Firebase Remote Config
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Defaults from the XML resource answer every key until fetched values are activated.
        configSettingsBuilder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.biblia_config);
        fetchRemoteConfig();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_versiculos_del_dia);

        progressBar = findViewById(R.id.progressBar);
        Button backButton = findViewById(R.id.action_back);
        Button forwardButton = findViewById(R.id.action_forward);
        ensureStoragePermission();

    }

    /**
     * The menu and the top app bar appear only when the show_menu resource is true. Returning true
     * either way keeps the options menu enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (getResources().getBoolean(R.bool.show_menu))
        {
            getMenuInflater().inflate(R.menu.biblia_menu_nuevo_webview, menu);
            AppBarLayout appBarLayout = findViewById(R.id.apptopbar);
            appBarLayout.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Stops any auto-reload timer so its thread does not outlive the activity.
     */
    @Override
    public void onDestroy()
    {
        // Kill the timer
        if(refreshTimer!= null) {
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Home reloads the start URL by the same rules as the first load. Refresh, back and forward
     * ignore failures from a WebView not yet set up. Every case also passes the item to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_refresh:
                try {
                    webView.reload();
                } catch (Exception e){
                }
                break;
            case R.id.action_home:
                loadInitialUrl();
                break;
            // De regreso al menu inicial...
            case R.id.regresar_home:
                Intent inicio = new Intent(this, MainActivity.class);
                startActivity(inicio);
                finish();
                break;
            case R.id.action_back:
                try {
                    if(webView.canGoBack())
                    {
                        webView.goBack();
                    }
                } catch (Exception e){
                }
                break;
            case R.id.action_clearcache:
                clearOfflineCache(this);
                Toast.makeText(this, "Eliminé los datos de la caché fuera de línea.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_forward:
                try {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                } catch (Exception e) {
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the download receiver registered in onResume, so registration stays paired across
     * pause and resume. A cancelled Timer cannot be reused; onResume makes a new one.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            unregisterReceiver(downloadReceiver);
            if (refreshTimer != null)
            {
                refreshTimer.cancel();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

    }

    /**
     * Reads intentUrl from the extras each time, so it is in place for later loadInitialUrl calls.
     * It then registers a fresh download receiver and may start the auto-reload timer.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {
            intentUrl = intent.getExtras().getString(getString(R.string.key_weburl));
        }

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Reacts only to the download whose id matches the last one queued. A broadcast without
        // the id extra gives -1.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (VersiculoDelDia.this.downloadId == downloadId) {

                    DownloadManager.Query downloadQuery = new DownloadManager.Query();
                    downloadQuery.setFilterById(downloadId);
                    Cursor c = manager.query(downloadQuery);
                    // No row means the download entry is gone, so nothing is reported.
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
                            Toast.makeText(hostActivity, "STATUS_RUNNING", Toast.LENGTH_SHORT).show();
                            break;
                        // A finished download is announced, then offered for sharing according to
                        // its suffix.
                        case DownloadManager.STATUS_SUCCESSFUL:
                            String fileSaved= getString(R.string.msg_file_save);
                            Toast.makeText(getApplicationContext(), fileSaved, Toast.LENGTH_LONG).show();
                            shareMedia(savedFilePath);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Toast.makeText(hostActivity, "Descarga fallida Inténtalo de nuevo...", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            }
        };

        // Unregistered in onPause, so completions that arrive while the screen is paused are not
        // seen.
        registerReceiver(downloadReceiver, filter);

        // Start the periodic timer
        if(autoReloadEnabled){
            scheduleAutoReload();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Each call creates a new Timer and replaces the field. Its background thread fires after
     * initialDelay and then every refreshPeriod, and each tick is posted through uiHandler to run
     * on the UI thread.
     */
    public void scheduleAutoReload() {
        refreshTimer = new Timer();

        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable(){
                    @Override public void run() {
                    }
                });
            }
        }, initialDelay, refreshPeriod);
    }

}
