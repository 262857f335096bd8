/*
 * Loads rewarded, interstitial, native and native-banner ads one at a time through a shared
 * singleton. requestAd skips a type whose ad is already held, queues the type once in pendingTypes
 * and calls processQueue, which polls the next type only while the loading flag is clear. loadAd
 * sets that flag, arms a 20-second timeout and starts the type's loader, or fails at once when the
 * type's request cap is reached. Each loaded or failed handler stores or clears the cached ad and
 * calls resetLoadState to clear the flag and start the next queued type. It then schedules a retry
 * or hands over to AdShowManager to serve a waiting show request.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.zenmedor.common.CommonData;
import com.zenmedor.common.enums.AdType;
import com.zenmedor.iaasdk.SdkState;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.reward.RewardAd;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager {
    public static AdLoadManager instance;
    public InterstitialAd interstitialAd;
    public RewardAd rewardAd;
    public NativeAd nativeAd;
    public NativeAd bannerNativeAd;
    /**
     * Set by startLoadTimeout and cleared by resetLoadState or the timeout task; while it is true,
     * processQueue leaves queued types waiting.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public NativeAdModel nativeAdModel;
    public NativeBannerAdModel nativeBannerModel;

    /**
     * Types waiting to load, each held at most once; a duplicate request is logged and not queued
     * again.
     */
    public Queue<AdType> pendingTypes = new LinkedList<>();
    /**
     * Counts reward failures since the last successful reward load, which resets it to 0; it
     * drives the retry backoff in onRewardLoadFailed.
     */
    public int rewardRetryCount = 0;

    public String rewardPlacement;
    public Handler handler = new Handler();
    /**
     * Slot handed to showCachedNativeBanner when a banner load ends; set by loadNativeBanner
     * before the request.
     */
    public int bannerSlot;
    public String bannerScene;

    /**
     * Lazily creates the shared instance, checking once before and once inside a lock on the
     * class.
     */
    public static AdLoadManager getInstance() {
        if (null == instance) {
            synchronized (AdLoadManager.class) {
                if (null == instance) {
                    instance = new AdLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns early when the type's ad is already held. Reward and interstitial count as held only
     * when the SDK reports isLoaded; native types count as held when both the model and the ad are
     * non-null. A type the switch does not handle is dropped. Otherwise the type is queued and
     * processQueue is tried, which either starts it now or leaves it until the current load
     * resets.
     */
    public void requestAd(AdType adType, String scene) {
        switch (adType) {
            case REWARD:
                if (rewardAd != null && rewardAd.isLoaded()) {
                    LogUtil.SDKLog("AdLoadUtils", "mRewardAd loaded ,not need load");
                    return;
                }
                break;
            case INTER:
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    LogUtil.SDKLog("AdLoadUtils", "mInterstitialAd loaded ,not need load");
                    return;
                }
                break;
            case NATIVE_BANNER:
                if (nativeBannerModel != null) {
                    if (bannerNativeAd != null) {
                        LogUtil.SDKLog("AdLoadUtils", "mBannerNativeAd loaded ,not need load");
                        return;
                    }
                }
                // Stored so that onBannerNativeLoadFailed and onBannerNativeLoaded can pass the
                // scene on to the show step.
                this.bannerScene = scene;
                break;
            case NATIVE:
                if (nativeAdModel != null) {
                    if (nativeAd != null) {
                        LogUtil.SDKLog("AdLoadUtils", "mNativeAd loaded ,not need load");
                        return;
                    }
                }
                break;
            default:
                return;
        }
        LogUtil.SDKLog("AdLoadUtils", "offer adType=" + adType);
        if (!pendingTypes.contains(adType)) {
            pendingTypes.offer(adType);
        } else {
            LogUtil.SDKLog("AdLoadUtils", "adType loading " + adType);
        }
        processQueue();
    }

    /**
     * Starts at most one queued type per call, and only while no load is marked in progress; an
     * empty queue makes this a no-op. resetLoadState calls back here, so the queue advances one
     * type per finished load.
     */
    public final void processQueue() {
        if (loading.get()) {
            LogUtil.SDKLog("AdLoadUtils", "ad is loading");
            return;
        }

        AdType adType = pendingTypes.poll();
        if (adType == null) {
            return;
        }
        loadAd(adType);
    }

    /**
     * Asks AdConfigManager which type to load next and requests it only when it is NATIVE or
     * INTER. A null result is logged and then ignored, and any other type is ignored without a
     * log.
     */
    public void loadNextAd() {
        AdType adType = AdConfigManager.getInstance().getNextAdType();
        if (adType == null) {
            LogUtil.SDKLog("AdLoadUtils", "下一步要展示的广告异常");
        }

        if (AdType.NATIVE.equals(adType)) {
            requestAd(adType, null);
        } else if (AdType.INTER.equals(adType)) {
            requestAd(adType, null);
        }
    }


    /**
     * Marks loading and arms the timeout before the switch, so each branch must end in
     * resetLoadState, either directly for an unknown type or through a load callback. Each type
     * checks its remote cap first. A cap of 0 or more that the recorded request count has reached
     * fails the load at once through the matching failure handler with a null scene, while a
     * negative cap means no limit. Example: with maxInterRequest = 3 and 3 recorded requests the
     * load fails immediately, while with -1 it always loads.
     */
    public final void loadAd(final AdType adType) {
        LogUtil.SDKLog("AdLoadUtils", "load adType =" + adType);
        startLoadTimeout();
        switch (adType) {
            case REWARD:
                int maxRewardRequest = RemoteConfigManager.maxRewardRequest;
                if (maxRewardRequest >= 0 && maxRewardRequest <= AdRequestLimiter.getRequestCount(AdSettings.RequestType.Reward)) {
                    LogUtil.SDKLog("AdLoadUtils", "RemoteConfig.maxRewardRequest =" + RemoteConfigManager.maxRewardRequest);
                    onRewardLoadFailed(null);
                    return;
                }
                // A new shower is created on each load; its result is expected to come back
                // through onRewardLoaded or onRewardLoadFailed.
                new RewardAdShower().load();
                break;
            case INTER:
                int maxInterRequest = RemoteConfigManager.maxInterRequest;
                if (maxInterRequest >= 0 && maxInterRequest <= AdRequestLimiter.getRequestCount(AdSettings.RequestType.Inter)) {
                    LogUtil.SDKLog("AdLoadUtils", "RemoteConfig.maxInterRequest =" + RemoteConfigManager.maxInterRequest);
                    onInterstitialLoadFailed(null);
                    return;
                }
                new InterstitialAdShower().load();
                break;
            case NATIVE_BANNER:
                int maxNativeBannerRequest = RemoteConfigManager.maxNativeBannerRequest;
                if (maxNativeBannerRequest >= 0 && maxNativeBannerRequest <= AdRequestLimiter.getRequestCount(AdSettings.RequestType.NativeBanner)) {
                    LogUtil.SDKLog("AdLoadUtils", "RemoteConfig.maxMaxNativeBannerRequest =" + RemoteConfigManager.maxNativeBannerRequest);
                    onBannerNativeLoadFailed(null);
                    return;
                }
                // A fresh model replaces any previous one before loading, so getNativeBannerModel
                // returns the in-flight model even before its ad arrives.
                nativeBannerModel = new NativeBannerAdModel();
                nativeBannerModel.load();
                break;
            case NATIVE:
                int maxNativeRequest = RemoteConfigManager.maxNativeRequest;
                if (maxNativeRequest >= 0 && maxNativeRequest <= AdRequestLimiter.getRequestCount(AdSettings.RequestType.Native)) {
                    LogUtil.SDKLog("AdLoadUtils", "RemoteConfig.maxNativeRequest =" + RemoteConfigManager.maxNativeRequest);
                    onNativeLoadFailed(null);
                    return;
                }
                nativeAdModel = new NativeAdModel();
                nativeAdModel.load();
                break;
            default:
                LogUtil.SDKLogE("AdLoadUtils", "error load adType=" + adType);
                resetLoadState();
                break;
        }

    }

    /**
     * The timeout fires after 20 000 ms unless resetLoadState removes it first.
     */
    public final void startLoadTimeout() {
        loading.set(true);
        handler.postDelayed(loadTimeoutTask, 20 * 1000);
    }

    /**
     * Clears the pending timeout and the loading flag, then starts the next queued type; each load
     * result handler calls this.
     */
    public final void resetLoadState() {
        handler.removeCallbacks(loadTimeoutTask);
        loading.set(false);
        processQueue();
    }

    /**
     * Only clears the loading flag and does not poll the queue, so waiting types start on the next
     * requestAd or resetLoadState call.
     */
    public Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.SDKLog("AdLoadUtils", "load ad timeout....");
            loading.set(false);
        }
    };


    /**
     * Clears the reward, counts the failure and frees the loader, then either retries or reports.
     * With preloading on and auto reload enabled, the retry waits 2^min(4, retries) seconds: 2 s
     * after the first failure, then 4 s, 8 s and 16 s, and 16 s for every later failure. With
     * preloading off, AdShowManager is told instead, so a waiting caller gets its error.
     */
    public void onRewardLoadFailed(final String scene) {
        rewardAd = null;
        rewardRetryCount++;
        AdStatTracker.onLoadFailed(scene);
        resetLoadState();
        //延迟加载广告的时间，单位：s
        if (RemoteConfigManager.preloadAds) {
            if (!SdkState.isAutoReloadEnabled()) {
                return;
            }
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(4, rewardRetryCount)));
            LogUtil.SDKLog("AdLoadUtils", "post delayMillis Reward =" + delayMillis);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAd(AdType.REWARD, null);
                }
            }, delayMillis);
        } else {
            AdShowManager.getInstance().showPendingReward();
        }
    }

    /**
     * Caches the reward with its placement, resets the backoff counter and frees the loader; with
     * preloading off, the waiting show request is served right away.
     */
    public void onRewardLoaded(RewardAd reward, final String placement) {
        this.rewardAd = reward;
        this.rewardPlacement = placement;
        AdStatTracker.onLoaded(placement);
        rewardRetryCount = 0;
        resetLoadState();
        if (!RemoteConfigManager.preloadAds) {
            AdShowManager.getInstance().showPendingReward();
        }
    }

    public RewardAd getRewardAd() {
        return rewardAd;
    }

    public String getRewardPlacement() {
        return rewardPlacement;
    }

    /**
     * Follows the reward failure path, but AdConfigManager is told of the failure first and
     * supplies the retry delay. The retry goes through loadNextAd, so the type retried is whatever
     * AdConfigManager picks next, which need not be INTER.
     */
    public void onInterstitialLoadFailed(final String scene) {
        interstitialAd = null;
        AdStatTracker.onLoadFailed(scene);
        resetLoadState();
        AdConfigManager.getInstance().onAdLoadFailed();
        if (RemoteConfigManager.preloadAds) {
            if (!SdkState.isAutoReloadEnabled()) {
                return;
            }
            long delayMillis = AdConfigManager.getInstance().getReloadDelay();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextAd();
                }
            }, delayMillis);
        } else {
            AdShowManager.getInstance().showPendingInterstitial();
        }

    }

    public void onInterstitialLoaded(InterstitialAd interstitial, String placement) {
        this.interstitialAd = interstitial;
        AdStatTracker.onLoaded(placement);
        resetLoadState();
        AdConfigManager.getInstance().onAdLoaded();
        if (!RemoteConfigManager.preloadAds) {
            AdShowManager.getInstance().showPendingInterstitial();
        }
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }


    /**
     * Reads preloadNativeAds rather than preloadAds; otherwise it mirrors
     * onInterstitialLoadFailed, including the retry through loadNextAd.
     */
    public void onNativeLoadFailed(final String scene) {
        nativeAd = null;
        AdStatTracker.onLoadFailed(scene);
        resetLoadState();
        AdConfigManager.getInstance().onAdLoadFailed();
        if (RemoteConfigManager.preloadNativeAds) {
            if (!SdkState.isAutoReloadEnabled()) {
                return;
            }
            long delayMillis = AdConfigManager.getInstance().getReloadDelay();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextAd();
                }
            }, delayMillis);
        } else {
            AdShowManager.getInstance().showPendingNative();
        }
    }

    public void onNativeLoaded(NativeAd nativeAd, String scene) {
        this.nativeAd = nativeAd;
        AdStatTracker.onLoaded(scene);
        resetLoadState();
        AdConfigManager.getInstance().onAdLoaded();
        if (!RemoteConfigManager.preloadNativeAds) {
            AdShowManager.getInstance().showPendingNative();
        }
    }

    /**
     * Drops both the native ad and its model, so requestAd no longer returns early for NATIVE, and
     * marks native as no longer shown.
     */
    public void closeNative() {
        nativeAd = null;
        nativeAdModel = null;
        LogUtil.SDKLog("AdLoadUtils", "closeNative....");
        SdkState.setNativeShown(false);
    }

    /**
     * Banner loads read no preload flag: the result is shown at once when the SDK allows showing,
     * using the slot and scene saved when the load was requested.
     */
    public void onBannerNativeLoaded(NativeAd nativeAd, String placement) {
        this.bannerNativeAd = nativeAd;
        AdStatTracker.onLoaded(placement);
        resetLoadState();
        if (SdkState.canShowAd()) {
            AdShowManager.getInstance().showCachedNativeBanner(bannerSlot, bannerScene);
        }
    }

    public NativeAd getBannerNativeAd() {
        return bannerNativeAd;
    }

    /**
     * Records the slot before requesting so that the load callbacks can pass it on.
     */
    public void loadNativeBanner(final int slot, final String scene) {
        this.bannerSlot = slot;
        requestAd(AdType.NATIVE_BANNER, scene);
    }

    public void onNativeBannerClose() {
        LogUtil.SDKLog("AdLoadUtils", "onNativeBannerClose");
        bannerNativeAd = null;
        nativeBannerModel = null;
    }

    /**
     * Still calls showCachedNativeBanner, which finds no banner ad and reports the error to the
     * saved banner callback.
     */
    public void onBannerNativeLoadFailed(final String scene) {
        bannerNativeAd = null;
        AdStatTracker.onLoadFailed(scene);
        resetLoadState();
        AdShowManager.getInstance().showCachedNativeBanner(bannerSlot,bannerScene);
    }

    /**
     * Prefers the current activity and falls back to the stored context when there is none.
     */
    public Context getContext() {
        Context activity = CommonData.getActivity();
        if (activity == null) {
            activity = CommonData.getContext();
        }
        return activity;
    }

    /**
     * Clearing these lets the next REWARD request load again instead of returning early.
     */
    public void clearReward() {
        this.rewardAd = null;
        this.rewardPlacement = null;
    }

    public void clearInterstitial() {
        this.interstitialAd = null;
    }

    public NativeAdModel getNativeAdModel() {
        return nativeAdModel;
    }

    public NativeBannerAdModel getNativeBannerModel() {
        return nativeBannerModel;
    }
}
