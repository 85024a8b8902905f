// Stand-in for the consent SDK's ConsentInformation: the user's consent status, kept in
// preferences (UNKNOWN until one is set). The real SDK learns the request location and the
// publisher's ad providers from Google's consent server; none is reachable here, so an update
// reports the stored status, the location stays unknown and the provider list stays empty.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static final String PREFERENCES = "mobileads_consent";
    private static final String KEY_STATUS = "consent_status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // A new object on each call, unlike the SDK's single shared instance; the two agree here
        // only because the status lives in preferences.
        return new ConsentInformation(context);
    }

    /** No consent server is asked here, so a test device changes nothing. */
    public void addTestDevice(String deviceId) {
    }

    /** Reports on the main thread, after this call returns, as the real request does. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    /** Only the consent server can tell the location, so it is unknown here. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(KEY_STATUS, status.name()).apply();
    }

    /** The providers come with the consent server's answer, so none are known here. */
    public List<AdProvider> getAdProviders() {
        return new ArrayList<>();
    }
}
