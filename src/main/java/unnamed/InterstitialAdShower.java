/*
 * Wraps the interstitial ad library for the load queue and for showing. load counts the request
 * against the Inter limit, then reports the loaded ad with its unit id, or the failure, to
 * AdLoadManager, which keeps the ad. show takes that ad back out of AdLoadManager's cache before
 * displaying it, maps the ad's open, close and failure events onto the caller's callback, and
 * queues the next load when preloading is on.
 */
package unnamed;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * Loads an interstitial ad for AdLoadManager and shows a loaded one.
 */
public class InterstitialAdShower {

    public void load() {
        String adUnitId = AdSettings.RequestType.Inter.adUnitId;
        // Counted before the load starts, so a load that fails still uses up one of the allowed
        // requests.
        AdRequestLimiter.onRequest(AdSettings.RequestType.Inter);
        InterstitialAd interstitialAd = new InterstitialAd(AdLoadManager.getInstance().getContext());
        interstitialAd.setAdId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdLoadManager.getInstance().onInterstitialLoaded(interstitialAd, adUnitId);
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.SDKLogE("InterstitialAdShower", "load failed " + errorCode);
                AdLoadManager.getInstance().onInterstitialLoadFailed(null);
            }
        });
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    /**
     * The shown ad is used up; with preloading on the next one is requested at once.
     */
    public void show(InterstitialAd interstitialAd, final AdShowCallback callback, String adTag) {
        LogUtil.SDKLog("InterstitialAdShower", "show " + adTag);
        AdLoadManager.getInstance().clearInterstitial();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onAdClosed() {
                if (callback != null) {
                    // Closing an interstitial always counts as a success; there is no reward event
                    // to wait for.
                    callback.onReward(true);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                if (callback != null) {
                    callback.onError("show error " + errorCode);
                }
            }
        });
        interstitialAd.show(CommonData.getActivity());
        if (RemoteConfigManager.preloadAds) {
            AdLoadManager.getInstance().loadNextAd();
        }
    }
}
