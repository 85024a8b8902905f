// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: the rewarded video got from
// MobileAds.getRewardedVideoAdInstance.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
