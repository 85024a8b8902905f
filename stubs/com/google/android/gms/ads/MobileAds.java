// Stand-in for the Google Mobile Ads SDK's MobileAds: initialization with the AdMob app id and the
// rewarded-video instance. No ad service is reachable here, so a rewarded video loads at once (reported
// on the main thread) and showing it reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private MobileAds() {
    }

    /** Nothing to set up: no ad service is reachable here, and the loads need no app id. */
    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new VideoAd();
    }

    private static class VideoAd implements RewardedVideoAd {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // Only opened and closed are reported; the SDK's listener also hears the
                        // video start and, once watched, the reward between these two.
                        listener.onRewardedVideoAdOpened();
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
        }
    }
}
