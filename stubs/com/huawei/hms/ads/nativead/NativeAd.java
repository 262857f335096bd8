package com.huawei.hms.ads.nativead;

/**
 * Stand-in for the HMS Ads kit's native ad: the stand-in service gives each one a numbered title.
 */
public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String title;

    NativeAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
