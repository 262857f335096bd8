package com.huawei.hms.ads;

/**
 * Stand-in for the HMS Ads kit's ad events; override the ones wanted.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
