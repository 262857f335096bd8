/*
 * Runs once at process start, before any activity. It copies manifest meta-data into the static
 * Config fields that MainActivity reads, including the JavaScript callback name, then initialises
 * MixSDK with the application and sets the static CommonData strings and start icon.
 */
package com.zenmedor.game;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zenmedor.common.CommonData;
import com.zenmedor.mix.MixSDK;

public class MyApplication extends Application {
    private static final String TAG = "Bth_app";

    @Override
    public void onCreate() {
        super.onCreate();
        parseBuildConfig();
        Log.i(TAG,"onCreate");
        MixSDK.sdkInit(this);
        CommonData.companyStr = "软件著作权人：示例软件有限公司";
        CommonData.startIcon = R.mipmap.app_icon;
        CommonData.companyCodeStr = "著作权登记号：2000SR0000000";
    }

    private void parseBuildConfig() {
        try {
            // With no meta-data block, metaData is null and the exception is caught and logged; a
            // missing key gives null, or false for the boolean, and a failure partway keeps the
            // fields already set.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Config.channel = info.metaData.getString("channel");
            Config.isPortrait = info.metaData.getBoolean("screenOrientation");
            Config.gameCallback = info.metaData.getString("engineCallback");
            Config.companyCode = info.metaData.getString("companyCode");
            Config.companyStr = info.metaData.getString("companyName");
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }
    }
}
