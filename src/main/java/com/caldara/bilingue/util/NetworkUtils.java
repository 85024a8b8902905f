/*
 * Static helpers that check connectivity and make plain GET requests with 15-second connect and
 * read timeouts. fetchJson returns the whole response body as text, and fetchBitmap decodes an
 * image. Both turn every failure into null, so callers only need a null check. feedUrl supplies
 * the address that callers request or resolve images against.
 */
package com.caldara.bilingue.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Connectivity check and plain HTTP GETs for the content feed and its images.
 */
public class NetworkUtils {

    /** The content feed's address: the default-preferences string "feed_url", or the app's own feed. */
    public static String feedUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("feed_url", "https://content.example/api.php");
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns the response body as UTF-8 text, or null on any failure (bad URL, no connection,
     * a status other than 2xx).
     */
    public static String fetchJson(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request; a non-2xx code returns null before any body is
            // read.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded only once the whole body is in, so a multi-byte UTF-8
            // character split across two 8192-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every exit, including the early null return and any exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Decodes the image at value, a whole URL or one relative to base (the feed address), or
     * returns null on any failure.
     */
    public static Bitmap fetchBitmap(String base, String value) {
        try {
            // The two-argument URL constructor resolves value against base: a relative path
            // replaces the base's last path segment, while a full URL is used as it is.
            URLConnection connection = new URL(new URL(base), value).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream also returns null when the data is not a decodable image;
                // try-with-resources closes the stream either way.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
