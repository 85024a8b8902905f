// Stand-in for the Google Mobile Ads SDK's AdRequest: the request a banner or a rewarded video
// is loaded with. The callers set no targeting, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
