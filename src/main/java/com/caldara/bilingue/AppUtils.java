/*
 * Static helpers that read resources, the "app" preferences and the consent status. Each call
 * reads fresh values, so nothing is cached between calls, and a change to the theme or the consent
 * shows up on the next call.
 */
package com.caldara.bilingue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import biblia.bilingue.R;

/**
 * Shared helpers for the book colours, the reading theme and the ad requests.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The divider colours as "#RRGGBB" strings, indexed by a book's id_divider.
     */
    public static String[] getDividerColors(Context context) {
        return context.getResources().getStringArray(R.array.divider_colors);
    }

    /**
     * Applies the stored day (0) or night (1) choice from the "app" preferences to the screen.
     */
    public static void setupTheme(Activity activity) {
        // Any stored value other than 1, including the default 0 when no theme is saved, picks the
        // day background.
        int theme = activity.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("theme", 0);
        activity.findViewById(android.R.id.content).setBackgroundColor(activity.getResources()
                .getColor(theme == 1 ? R.color.night_background : R.color.day_background));
    }

    /**
     * An ad request with AdMob's "npa" extra (a non-personalized ad) unless the user agreed to
     * personalized ads in the main screen's consent dialog.
     */
    public static AdRequest adRequest(Context context) {
        // Every consent status except PERSONALIZED, including an unknown status, yields a
        // non-personalized request.
        return adRequest(ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED);
    }

    /** An ad request with AdMob's "npa" extra unless personalized ads are allowed. */
    public static AdRequest adRequest(boolean personalized) {
        Bundle extras = new Bundle();
        // The extras bundle is always attached to the request, and it is empty when personalized
        // ads are allowed.
        if (!personalized) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }
}
