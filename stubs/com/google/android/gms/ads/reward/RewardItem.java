// Stand-in for the Google Mobile Ads SDK's RewardItem: the reward handed to
// RewardedVideoAdListener.onRewarded. The callers read none of it.
package com.google.android.gms.ads.reward;

/**
 * Empty here; the real RewardItem has getType and getAmount.
 */
public interface RewardItem {
}
