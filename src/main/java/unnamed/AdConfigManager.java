package unnamed;

import com.zenmedor.common.enums.AdType;

import java.util.concurrent.TimeUnit;

/**
 * Chooses the next ad to preload and how long to wait after a run of failed loads.
 */
public class AdConfigManager {
    private static final AdConfigManager instance = new AdConfigManager();
    private int failedLoads;

    public static AdConfigManager getInstance() {
        return instance;
    }

    public AdType getNextAdType() {
        // Native ads are preloaded only when preloadNativeAds is on; otherwise an interstitial is.
        return RemoteConfigManager.preloadNativeAds ? AdType.NATIVE : AdType.INTER;
    }

    public void onAdLoaded() {
        // Any success starts the backoff over.
        failedLoads = 0;
    }

    public void onAdLoadFailed() {
        failedLoads++;
    }

    /**
     * Grows as the rewarded retries do: 2, 4, 8, 16 s, then 16 s for every further failure.
     */
    public long getReloadDelay() {
        // Example: failedLoads 3 gives 2^3 = 8000 ms; 9 is capped at 2^4 = 16000 ms.
        return TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(4, failedLoads)));
    }
}
