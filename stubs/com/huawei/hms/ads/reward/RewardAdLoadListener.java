package com.huawei.hms.ads.reward;

/**
 * Stand-in for the HMS Ads kit's rewarded-ad load events.
 */
public interface RewardAdLoadListener {
    void onRewardedLoaded();

    void onRewardAdFailedToLoad(int errorCode);
}
