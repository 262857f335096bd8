package com.huawei.hms.ads.reward;

/**
 * Stand-in for the HMS Ads kit's rewarded-ad show events.
 */
public interface RewardAdStatusListener {
    void onRewardAdOpened();

    void onRewarded();

    void onRewardAdClosed();

    void onRewardAdFailedToShow(int errorCode);
}
