package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the HMS Ads kit's rewarded ad, a plain stand-in for the ad service: a load succeeds
 * on the main looper, and the loaded ad can be shown once, reporting opened, rewarded and closed.
 */
public class RewardAd {
    private boolean loaded;

    /**
     * Ignores the ad ID, which the HMS kit loads for.
     */
    public RewardAd(Context context, String adId) {
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onRewardedLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            listener.onRewardAdFailedToShow(1);
            return;
        }
        loaded = false;
        listener.onRewardAdOpened();
        listener.onRewarded();
        listener.onRewardAdClosed();
    }
}
