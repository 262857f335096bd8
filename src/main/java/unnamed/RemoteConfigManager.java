/*
 * Loads remote settings through the AGConnect Remote Config client and hands them on to the rest
 * of the program. A call first checks lastFetchTime and, if a fetch succeeded recently, only
 * signals readiness. Otherwise it fetches, applies the values to the client, passes the client to
 * ConfigApplier and RemoteConfigSync, then signals readiness. A failed fetch falls back to
 * ConfigApplier.applyDefaults before signalling, so ConfigStore.onConfigReady ends each of the
 * three paths. The many static fields hold shared settings with their starting values.
 */
package unnamed;

import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;

public abstract class RemoteConfigManager {

    public static void fetchRemoteConfig() {
        // Reuse the last fetched config for up to six hours
        if (lastFetchTime != 0 && System.currentTimeMillis() - lastFetchTime <= 6 * 60 * 60 * 1000) {
            ConfigStore.getInstance().onConfigReady();
            return;
        }
        AGConnectConfig ag = AGConnectConfig.getInstance();
        // The argument is the library's fetch interval in seconds, here 7200, or two hours.
        ag.fetch(2 * 60 * 60)
                .addOnSuccessListener(configValues -> {
                    // Applying first makes the fetched values readable through ag before
                    // ConfigApplier and RemoteConfigSync read them.
                    ag.apply(configValues);
                    ConfigApplier.applyConfig(ag);
                    RemoteConfigSync.sync(ag, null);
                    ConfigStore.getInstance().onConfigReady();
                    // The timestamp is set only after success, so after a failure the next call
                    // fetches again instead of reusing the old values.
                    lastFetchTime = System.currentTimeMillis();
                })
                .addOnFailureListener(e -> {
                    LogUtil.SDKLog("RemoteConfig", "agConfig onFailure");
                    ConfigApplier.applyDefaults();
                    ConfigStore.getInstance().onConfigReady();
                });
    }

    public static String[] fallbackStrings;
    public static String[] stringList;
    public static boolean autoRun = true;
    public static boolean enabledFlag;
    public static String channelCode = "";
    public static String pageName = "";
    public static String mediumRange = "30-60";
    public static long intervalSeconds = 5L;
    public static boolean showBanner = true;
    public static String tokenValue = "";
    public static long elapsedTime;
    public static boolean hasResult;
    public static String remoteParam = "";
    public static String probRange = "0-100";
    public static boolean useCache = true;
    public static boolean isRunning;
    public static boolean isActive = true;
    public static int attemptCount;
    public static int selectedIndex = -1;
    public static String percentRange = "0-100";
    public static boolean shouldReport = true;
    public static int lastSyncIndex;
    public static boolean isVisible = true;
    public static int batchSize = 3;
    public static String fullRange = "0-100";
    public static int cacheDays = 7;
    public static boolean shouldPrefetch = true;
    public static String waitRange = "1-60";
    public static String thresholdRange = "0-100";
    public static int lastIndex = -1;
    public static String delayRange = "30-60";
    public static String shortRange = "20-30";
    public static int tickCount;
    public static String userTag = "";
    public static boolean configLoaded;
    public static int currentLevel = -1;
    public static boolean isPaused;
    public static int totalRounds;
    public static int retryLimit = 3;
    public static String[] emptyStrings = new String[0];
    public static int hitCount;
    public static int resultCode = -1;
    public static String configJson = "";
    public static int lastStatus = -1;
    public static int failCount = -1;
    public static String[] itemsA = new String[0];
    public static String[] pairNames = new String[]{"I", "I"};
    /**
     * Wall-clock milliseconds of the last successful fetch, zero until one succeeds.
     */
    public static long lastFetchTime;
    public static int pendingCount;
    public static long startTime;
    // The ad settings that ConfigApplier sets; a negative limit means unlimited
    public static boolean preloadAds = true;
    public static boolean preloadNativeAds;
    public static int maxRewardRequest = -1;
    public static int maxInterRequest = -1;
    public static int maxNativeBannerRequest = -1;
    public static int maxNativeRequest = -1;
}
