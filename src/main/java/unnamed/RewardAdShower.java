/*
 * Wraps the rewarded ad library for the load queue and for showing. load counts the request
 * against the Reward limit and reports the loaded ad with its unit id, or the failure, to
 * AdLoadManager. show removes the ad from AdLoadManager's cache, then forwards opening and failing
 * to the caller and, on close, whether the reward event came first. With preloading on, the next
 * rewarded load is requested right after show is called.
 */
package unnamed;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.zenmedor.common.CommonData;
import com.zenmedor.common.enums.AdType;
import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * Loads a rewarded ad for AdLoadManager and shows a loaded one.
 */
public class RewardAdShower {
    /**
     * Used only in show's log line; null until setPlacement is called.
     */
    private String placement;

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void load() {
        String adUnitId = AdSettings.RequestType.Reward.adUnitId;
        AdRequestLimiter.onRequest(AdSettings.RequestType.Reward);
        RewardAd rewardAd = new RewardAd(AdLoadManager.getInstance().getContext(), adUnitId);
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                AdLoadManager.getInstance().onRewardLoaded(rewardAd, adUnitId);
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                LogUtil.SDKLogE("RewardAdShower", "load failed " + errorCode);
                AdLoadManager.getInstance().onRewardLoadFailed(null);
            }
        });
    }

    /**
     * The shown ad is used up; with preloading on the next one is requested at once.
     */
    public void show(RewardAd rewardAd, final AdShowCallback callback, String scene) {
        LogUtil.SDKLog("RewardAdShower", "show " + placement + " scene=" + scene);
        // Cleared before showing, so a second show request does not get the same ad while this one
        // is open.
        AdLoadManager.getInstance().clearReward();
        rewardAd.show(CommonData.getActivity(), new RewardAdStatusListener() {
            // One flag per show, since each show gets its own listener; it stays false if the ad
            // closes before the reward event.
            private boolean earned;

            @Override
            public void onRewardAdOpened() {
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onRewarded() {
                earned = true;
            }

            @Override
            public void onRewardAdClosed() {
                if (callback != null) {
                    callback.onReward(earned);
                }
            }

            @Override
            public void onRewardAdFailedToShow(int errorCode) {
                if (callback != null) {
                    callback.onError("show error " + errorCode);
                }
            }
        });
        if (RemoteConfigManager.preloadAds) {
            AdLoadManager.getInstance().requestAd(AdType.REWARD, null);
        }
    }
}
