// Stand-in for the Google Mobile Ads SDK's AdView: a banner placed in layouts. No ad service is
// reachable here, so a load gives the test banner a development build shows; it is reported to the
// listener on the main thread, as the real one reports a loaded ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private static final int BANNER_HEIGHT_DP = 50;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            onLoaded();
        }
    };
    private AdListener adListener;
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        mainHandler.removeCallbacks(loaded);
        mainHandler.post(loaded);
    }

    /** The request of the last load, for a test to read; the real AdView does not expose it. */
    public AdRequest getRequestForTest() {
        return request;
    }

    /**
     * Empty here, as there is no refresh to stop; the SDK's pause and resume halt and restart the
     * banner's work.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mainHandler.removeCallbacks(loaded);
        adListener = null;
        removeAllViews();
    }

    private void onLoaded() {
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Test Ad");
        banner.setGravity(Gravity.CENTER);
        int height = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
