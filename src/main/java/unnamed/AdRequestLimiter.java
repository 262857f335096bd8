package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * Counts the loads of each kind started since the app started, for the max...Request limits.
 */
public class AdRequestLimiter {
    /**
     * An EnumMap keyed by kind; a kind never requested reads as 0.
     */
    static final Map<AdSettings.RequestType, Integer> counts = new EnumMap<>(AdSettings.RequestType.class);

    public static int getRequestCount(AdSettings.RequestType type) {
        return counts.getOrDefault(type, 0);
    }

    public static void onRequest(AdSettings.RequestType type) {
        // Adds 1, starting a new kind at 1.
        counts.merge(type, 1, Integer::sum);
    }
}
