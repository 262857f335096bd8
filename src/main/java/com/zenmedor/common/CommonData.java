package com.zenmedor.common;

import android.app.Activity;
import android.content.Context;

/**
 * activity and context stay null until MixSDK.init and MixSDK.sdkInit set them.
 */
public class CommonData {
    public static String companyStr;
    public static String companyCodeStr;
    public static int startIcon;
    // Kept by MixSDK: the game's current activity and the application's context
    public static Activity activity;
    public static Context context;

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return context;
    }
}
