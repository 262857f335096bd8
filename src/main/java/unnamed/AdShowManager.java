/*
 * Serves show requests for each ad type from the ads cached by AdLoadManager. A ready ad is shown
 * at once. When no ad is ready and preloading is on, the caller gets an immediate "load error".
 * When preloading is off, the caller's callback and layout values are stored, a per-type flag
 * blocks repeated loads and a load is requested. AdLoadManager then calls the matching showPending
 * method, which clears the flag and either shows the now-cached ad with the stored values or
 * reports the error. Native banners read no preload flag and are shown by showCachedNativeBanner
 * once their load ends.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.zenmedor.common.CommonData;
import com.zenmedor.common.enums.AdType;
import com.zenmedor.iaasdk.SdkState;
import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.reward.RewardAd;

public class AdShowManager {
    public static AdShowManager instance;
    public LoadingDialog loadingDialog;
    /**
     * Per-type flags set when a show request starts a load and cleared by the matching showPending
     * method; while a flag is set, further requests only overwrite the stored callback and
     * context.
     */
    public boolean isLoadingInterstitial = false;
    public boolean isLoadingReward = false;
    public boolean isLoadingNative = false;
    public AdShowCallback interstitialCallback;
    public AdShowCallback rewardCallback;
    public AdShowCallback nativeCallback;
    /**
     * Kept after use, since showNativeBanner stores it and showCachedNativeBanner later reports
     * through it.
     */
    public AdShowCallback nativeBannerCallback;
    /**
     * Values saved by the latest deferred request and read back by the showPending methods once
     * the load ends; each new deferred request overwrites them.
     */
    public String interstitialTag;
    public String nativeTag;
    public String rewardScene;
    public int bannerSlot;
    public int bannerStyle;
    public int nativeSlot;
    public int nativeWidth;
    public int nativeCategory;
    public int nativeHeight;
    public int extraFlag;

    /**
     * Locks on AdLoadManager's class object, the same lock that class's getInstance uses.
     */
    public static AdShowManager getInstance() {
        if (null == instance) {
            synchronized (AdLoadManager.class) {
                if (null == instance) {
                    instance = new AdShowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查原生广告是否可展示
     */
    public boolean isNativeReady() {
        // Needs both the ad and its model, since showing goes through the model.
        return (AdLoadManager.getInstance().getNativeAd() != null && AdLoadManager.getInstance().getNativeAdModel() != null);
    }

    /**
     * 检查插屏广告是否可展示
     */
    public boolean isInterstitialReady() {
        InterstitialAd interstitialAd = AdLoadManager.getInstance().getInterstitialAd();
        // A non-null ad is ready only once the SDK's isLoaded reports true.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * 检查激励广告是否可展示
     */
    public boolean isRewardReady() {
        RewardAd rewardAd = AdLoadManager.getInstance().getRewardAd();
        return rewardAd != null && rewardAd.isLoaded();
    }


    /**
     * Called when a native load finishes with native preloading off.
     */
    public void showPendingNative() {
        // With preloading on, showNativeAd never defers, so there is nothing pending to serve.
        if (RemoteConfigManager.preloadNativeAds) {
            return;
        }

        // Cleared before the canShowAd check so a blocked show does not leave later requests stuck
        // behind isLoadingNative.
        isLoadingNative = false;
        if (!SdkState.canShowAd()) {
            return;
        }

        // A null ad and a null model both end in the same "load error" for the stored callback.
        if (AdLoadManager.getInstance().getNativeAd() != null) {
            NativeAdModel model = AdLoadManager.getInstance().getNativeAdModel();
            if (model == null) {
                if (nativeCallback != null) {
                    nativeCallback.onError("load error");
                }
            } else {
                model.show(nativeSlot, nativeWidth, nativeCategory, nativeHeight, bannerSlot, bannerStyle, extraFlag, nativeCallback, nativeTag);
            }
        } else {
            if (nativeCallback != null) {
                nativeCallback.onError("load error");
            }
        }
    }


    /**
     * There are three outcomes. A loaded reward is shown with the placement stored at load time.
     * With preloading on, a missing reward fails at once. Otherwise the request is deferred until
     * showPendingReward runs after the load.
     */
    public void showReward(final AdShowCallback callback, final String scene) {
        RewardAd rewardAd = AdLoadManager.getInstance().getRewardAd();
        if (rewardAd != null && rewardAd.isLoaded()) {
            // 直接展示
            RewardAdShower rewardAdShower = new RewardAdShower();
            rewardAdShower.setPlacement(AdLoadManager.getInstance().getRewardPlacement());
            rewardAdShower.show(rewardAd, callback, scene);
        } else if (RemoteConfigManager.preloadAds) {
            if (callback != null) {
                callback.onError("load error");
            }
        } else {
            // Saved before the isLoadingReward check, so a second call while loading replaces the
            // first caller's callback and scene.
            this.rewardCallback = callback;
            this.rewardScene = scene;
            // 异步加载广告
            if (isLoadingReward) {
                LogUtil.SDKLog("AdShowUtils", "showReward isLoading...");
                return;
            }

            isLoadingReward = true;
            AdLoadManager.getInstance().requestAd(AdType.REWARD, null);
        }
    }

    /**
     * Runs after each reward load result when preloading is off. The flag is cleared before the
     * canShowAd check, so a blocked show still lets later requests load; in that case no error is
     * sent and rewardCallback stays set.
     */
    public void showPendingReward() {
        if (RemoteConfigManager.preloadAds) {
            return;
        }
        isLoadingReward = false;
        if (!SdkState.canShowAd()) {
            return;
        }

        RewardAd rewardAd = AdLoadManager.getInstance().getRewardAd();
        if (rewardAd != null && rewardAd.isLoaded()) {
            // 直接展示
            RewardAdShower rewardAdShower = new RewardAdShower();
            rewardAdShower.setPlacement(AdLoadManager.getInstance().getRewardPlacement());
            rewardAdShower.show(rewardAd, rewardCallback, rewardScene);
        } else {
            if (rewardCallback != null) {
                rewardCallback.onError("load error");
            }
        }
        // Cleared after use so that a later showPendingReward cannot notify the same caller twice.
        rewardCallback = null;
    }

    /**
     * The callback is saved first because a deferred load reports through showCachedNativeBanner,
     * which reads this field. A cached ad without its model triggers a reload rather than an
     * error, since requestAd only returns early when the model is present.
     */
    public void showNativeBanner(final int slot, final AdShowCallback callback, final String scene) {
        LogUtil.SDKLog("AdShowUtils", "showNativeBanner");
        this.nativeBannerCallback = callback;
        if (AdLoadManager.getInstance().getBannerNativeAd() != null) {
            // 直接展示
            NativeBannerAdModel model = AdLoadManager.getInstance().getNativeBannerModel();
            if (model == null) {
                AdLoadManager.getInstance().loadNativeBanner(slot, scene);
            } else {
                LogUtil.SDKLog("AdShowUtils", "showNativeBanner cache");
                model.show(nativeBannerCallback, slot, scene);
            }
        } else {
            // 异步加载广告
            AdLoadManager.getInstance().loadNativeBanner(slot, scene);
        }
    }

    /**
     * AdLoadManager calls this after a banner load succeeds or fails; a missing ad and a missing
     * model both report "load error" to the callback saved by showNativeBanner.
     */
    public void showCachedNativeBanner(final int slot, String scene) {
        if (AdLoadManager.getInstance().getBannerNativeAd() != null) {
            // 直接展示
            NativeBannerAdModel model = AdLoadManager.getInstance().getNativeBannerModel();
            if (model == null) {
                LogUtil.SDKLog("AdShowUtils", "model is null");
                if(nativeBannerCallback != null){
                    nativeBannerCallback.onError("load error");
                }
            } else {
                model.show(nativeBannerCallback, slot, scene);
            }
        } else {
            if(nativeBannerCallback != null){
                nativeBannerCallback.onError("load error");
            }
        }
    }

    /**
     * With preloading on and no cached ad it fails at once; otherwise showPendingInterstitial shows
     * the ad once it has loaded.
     */
    public void showInterstitialAd(AdShowCallback callback, String adTag) {
        LogUtil.SDKLog("AdShowUtils", "showInterstitial " + SdkState.adState);

        InterstitialAd interstitialAd = AdLoadManager.getInstance().getInterstitialAd();
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // 直接展示
            new InterstitialAdShower().show(interstitialAd, callback, adTag);
        } else if (RemoteConfigManager.preloadAds) {
            if (callback != null) {
                callback.onError("load error");
            }
        } else {
            // A second call while loading replaces the first caller's callback and tag.
            this.interstitialCallback = callback;
            this.interstitialTag = adTag;
            // 异步加载广告
            if (isLoadingInterstitial) {
                LogUtil.SDKLog("AdShowUtils", "showReward isLoading...");
                return;
            }

            isLoadingInterstitial = true;
            // The tag is passed as the scene, but requestAd uses the scene only for NATIVE_BANNER.
            AdLoadManager.getInstance().requestAd(AdType.INTER, adTag);
        }
    }

    /**
     * Unlike showPendingReward, interstitialCallback is not cleared afterwards.
     */
    public void showPendingInterstitial() {
        if (RemoteConfigManager.preloadAds) {
            return;
        }
        isLoadingInterstitial = false;
        if (!SdkState.canShowAd()) {
            return;
        }

        InterstitialAd interstitialAd = AdLoadManager.getInstance().getInterstitialAd();
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // 直接展示
            new InterstitialAdShower().show(interstitialAd, interstitialCallback, interstitialTag);
        } else {
            if (interstitialCallback != null) {
                interstitialCallback.onError("load error");
            }
        }
    }

    /**
     * When the ad must be loaded first, every layout value is stored so that showPendingNative can
     * pass the same values to model.show later.
     */
    public void showNativeAd(final int slot, final int width, final int category, final int height, final int bannerSlot, int bannerStyle, final int flag, final AdShowCallback callback, final String adTag) {
        // A cached ad is shown with this call's own arguments; the stored fields are read only by
        // showPendingNative.
        if (AdLoadManager.getInstance().getNativeAd() != null) {
            NativeAdModel model = AdLoadManager.getInstance().getNativeAdModel();
            if (model == null) {
                if (callback != null) {
                    callback.onError("load error");
                }
            } else {
                model.show(slot, width, category, height, bannerSlot, bannerStyle, flag, callback, adTag);
            }
        } else {
            if (RemoteConfigManager.preloadNativeAds) {
                if (callback != null) {
                    callback.onError("load error");
                }
            } else {
                this.nativeCallback = callback;
                this.nativeTag = adTag;
                this.nativeSlot = slot;
                this.nativeWidth = width;
                this.nativeCategory = category;
                this.nativeHeight = height;
                this.bannerSlot = bannerSlot;
                this.bannerStyle = bannerStyle;
                this.extraFlag = flag;
                // 异步加载广告
                if (isLoadingNative) {
                    LogUtil.SDKLog("AdShowUtils", "showReward isLoading...");
                    return;
                }

                isLoadingNative = true;
                AdLoadManager.getInstance().requestAd(AdType.NATIVE, adTag);
            }
        }
    }

    /**
     * Does nothing while there is no live activity, so the dialog stays referenced until a later
     * call finds one.
     */
    public void dismissLoadingDialog() {
        Activity activity = CommonData.getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Skips the toast when there is no activity or the activity is finishing or destroyed.
     */
    public void showNotReadyToast() {
        Activity activity = CommonData.getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, "Ad is not ready! Please try later!",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Refreshes only when both the banner ad and its model are cached; otherwise it does nothing.
     */
    public void refreshNativeBanner() {
        if (AdLoadManager.getInstance().getBannerNativeAd() != null) {
            NativeBannerAdModel model = AdLoadManager.getInstance().getNativeBannerModel();
            if (model != null) {
                model.refresh();
            }
        }
    }
}
