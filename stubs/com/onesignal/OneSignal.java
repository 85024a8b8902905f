// Stand-in for the OneSignal 3.x SDK's OneSignal: push setup started with startInit and finished
// with the Builder's init(). No push service is reachable here, so init does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private Builder(Context context) {
        }

        /**
         * Ignores the flag, which the real builder keeps for init.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }
}
