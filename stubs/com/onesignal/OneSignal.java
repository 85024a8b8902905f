// Stand-in for the OneSignal 3.x SDK's OneSignal: push setup started with startInit and finished
// with the Builder's init(). No push service is reachable here, so init keeps the settings it was
// given and nothing more.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private static Context appContext;
    private static boolean unsubscribeWhenNotificationsAreDisabled;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static synchronized void init(Builder builder) {
        appContext = builder.context.getApplicationContext();
        unsubscribeWhenNotificationsAreDisabled = builder.unsubscribeWhenNotificationsAreDisabled;
    }

    public static class Builder {

        private final Context context;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        public void init() {
            OneSignal.init(this);
        }
    }
}
