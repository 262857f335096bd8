package com.zenmedor.iaasdk;

public class SdkState {
    // Whether the game's activity is in the foreground, kept by MixSDK.onResume and onPause
    public static boolean adState;
    // The remote switch "autoReload", kept by RemoteConfigSync
    public static boolean autoReload = true;
    public static boolean nativeShown;

    /**
     * An ad whose load finishes while the game is in the background is kept for later instead.
     */
    public static boolean canShowAd() {
        // False until the first MixSDK.onResume, so an ad loaded before then is kept rather than
        // shown.
        return adState;
    }

    public static boolean isAutoReloadEnabled() {
        return autoReload;
    }

    public static void setNativeShown(boolean shown) {
        nativeShown = shown;
    }
}
