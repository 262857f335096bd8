/*
 * Keeps two running counts, of loads that succeeded and loads that failed, and logs both after
 * each event; the lines appear only while the SDK's debug switch is on.
 */
package unnamed;

import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * Load statistics, written to the SDK's log.
 */
public class AdStatTracker {
    private static int loaded;
    private static int failed;

    public static void onLoaded(String placement) {
        loaded++;
        LogUtil.SDKLog("AdStat", "loaded " + placement + ", loaded=" + loaded + " failed=" + failed);
    }

    public static void onLoadFailed(String scene) {
        failed++;
        LogUtil.SDKLog("AdStat", "load failed " + scene + ", loaded=" + loaded + " failed=" + failed);
    }
}
