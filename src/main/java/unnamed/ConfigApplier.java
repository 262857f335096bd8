/*
 * Resets every ad setting to its default, then overwrites each one the merged remote config holds,
 * so a key dropped from the config falls back to its default rather than keeping the value from an
 * earlier call.
 */
package unnamed;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;

import java.util.Map;

/**
 * Puts the fetched ad settings into RemoteConfigManager; a key the config does not hold keeps its
 * default.
 */
public class ConfigApplier {

    public static void applyConfig(AGConnectConfig config) {
        applyDefaults();
        Map<String, Object> values = config.getMergedAll();
        if (values.containsKey("preloadAds")) {
            RemoteConfigManager.preloadAds = config.getValueAsBoolean("preloadAds");
        }
        if (values.containsKey("preloadNativeAds")) {
            RemoteConfigManager.preloadNativeAds = config.getValueAsBoolean("preloadNativeAds");
        }
        if (values.containsKey("maxRewardRequest")) {
            // Read as a long and narrowed with intValue; a stored value past the int range wraps.
            RemoteConfigManager.maxRewardRequest = config.getValueAsLong("maxRewardRequest").intValue();
        }
        if (values.containsKey("maxInterRequest")) {
            RemoteConfigManager.maxInterRequest = config.getValueAsLong("maxInterRequest").intValue();
        }
        if (values.containsKey("maxNativeBannerRequest")) {
            RemoteConfigManager.maxNativeBannerRequest = config.getValueAsLong("maxNativeBannerRequest").intValue();
        }
        if (values.containsKey("maxNativeRequest")) {
            RemoteConfigManager.maxNativeRequest = config.getValueAsLong("maxNativeRequest").intValue();
        }
    }

    public static void applyDefaults() {
        RemoteConfigManager.preloadAds = true;
        // Native preloading is off unless the config turns it on, so by default AdConfigManager
        // picks INTER as the next ad to preload.
        RemoteConfigManager.preloadNativeAds = false;
        // -1 is the default for each max...Request limit, while a fetched 0 is a real limit:
        // AdSdkTest shows a maxRewardRequest of 0 answering the page with 0.
        RemoteConfigManager.maxRewardRequest = -1;
        RemoteConfigManager.maxInterRequest = -1;
        RemoteConfigManager.maxNativeBannerRequest = -1;
        RemoteConfigManager.maxNativeRequest = -1;
    }
}
