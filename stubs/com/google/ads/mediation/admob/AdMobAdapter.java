// Stand-in for the Google Mobile Ads SDK's AdMobAdapter: the class that keys AdMob's network extras
// in an AdRequest (e.g. "npa" = "1" for a non-personalized ad).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
