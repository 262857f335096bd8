package com.zenmedor.iaasdk.utils;

import android.util.Log;

public class LogUtil {
    // The SDK's debug switch, set by MixSDK.init
    public static boolean debug;

    public static void SDKLog(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    /**
     * Errors are logged whether or not debug is on.
     */
    public static void SDKLogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
