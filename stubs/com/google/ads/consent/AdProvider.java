// Stand-in for the consent SDK's AdProvider: an ad technology provider with its privacy policy.
package com.google.ads.consent;

public class AdProvider {

    private final String name;
    private final String privacyPolicyUrlString;

    AdProvider(String name, String privacyPolicyUrlString) {
        this.name = name;
        this.privacyPolicyUrlString = privacyPolicyUrlString;
    }

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrlString() {
        return privacyPolicyUrlString;
    }
}
