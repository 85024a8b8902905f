/*
 * Runs once per app process before any activity: it starts Firebase Analytics and initializes
 * OneSignal, set to unsubscribe the device while the user has notifications disabled.
 */
package com.caldara.bilingue.actividades;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        // OneSignal Initialization
        OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this);
        oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled(true);
        oneSignalBuilder.init();
    }

}
