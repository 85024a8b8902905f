// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo: the state of the config,
// here the settings in force.
package com.google.firebase.remoteconfig;

/**
 * Holds no fetch time or last fetch status.
 */
public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
