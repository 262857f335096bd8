/*
 * Routes the game's calls into the ad system: sdkInit stores the application context, and init
 * stores the activity and the debug switch before fetching the remote config. The show calls hand
 * off to AdShowManager with no tag. onResume and onPause flip the shared foreground flag that
 * decides whether a finished load is shown at once, and onResume also stores the current activity
 * so later ads open over it.
 */
package com.zenmedor.mix;

import android.app.Activity;
import android.app.Application;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.SdkState;
import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.utils.LogUtil;

import unnamed.AdLoadManager;
import unnamed.AdShowManager;
import unnamed.NativeBannerAdModel;
import unnamed.RemoteConfigManager;

/**
 * The SDK's entry: the game hands it its application, activity, lifecycle and ad requests.
 */
public class MixSDK {
    private static final MixSDK instance = new MixSDK();

    public static MixSDK getInstance() {
        return instance;
    }

    public static void sdkInit(Application application) {
        CommonData.context = application.getApplicationContext();
    }

    /**
     * The remote config's end (ConfigStore.onConfigReady) starts the preloading.
     */
    public static void init(Activity activity, boolean debug) {
        CommonData.activity = activity;
        LogUtil.debug = debug;
        RemoteConfigManager.fetchRemoteConfig();
    }

    public void showReward(AdShowCallback callback) {
        AdShowManager.getInstance().showReward(callback, null);
    }

    public void showCustom(AdShowCallback callback) {
        AdShowManager.getInstance().showInterstitialAd(callback, null);
    }

    public void showBanner(int slot) {
        AdShowManager.getInstance().showNativeBanner(slot, null, null);
    }

    public void hideBanner() {
        // A null model, as after an earlier hide, makes this call a no-op.
        NativeBannerAdModel model = AdLoadManager.getInstance().getNativeBannerModel();
        if (model != null) {
            model.close();
        }
    }

    public void onResume(Activity activity) {
        CommonData.activity = activity;
        SdkState.adState = true;
    }

    public void onPause() {
        SdkState.adState = false;
    }
}
