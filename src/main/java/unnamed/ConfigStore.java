package unnamed;

import com.zenmedor.common.enums.AdType;

/**
 * Told when the remote config is in force; starts the preloading that the settings ask for.
 */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public void onConfigReady() {
        // The rewarded ad is queued first; loadNextAd then adds the kind getNextAdType picks.
        if (RemoteConfigManager.preloadAds) {
            AdLoadManager.getInstance().requestAd(AdType.REWARD, null);
        }
        // preloadNativeAds alone still preloads, even with preloadAds off.
        if (RemoteConfigManager.preloadAds || RemoteConfigManager.preloadNativeAds) {
            AdLoadManager.getInstance().loadNextAd();
        }
    }
}
