// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks of a banner (AdView).
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called on the main thread when the banner has an ad to show. */
    public void onAdLoaded() {
    }
}
