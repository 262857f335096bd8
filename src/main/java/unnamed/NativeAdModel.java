/*
 * Builds and shows a native ad as a plain overlay view. load, and NativeBannerAdModel's load,
 * share request, which counts the request against its limit and reports the ad or the failure back
 * to AdLoadManager. show takes the ad AdLoadManager holds and passes it to showAd, which builds a
 * white strip with the ad's title and a Close button the first time and afterwards only swaps the
 * title. close removes the strip from the activity's content and calls onClose, which a subclass
 * overrides to clear its own state in AdLoadManager.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.SdkState;
import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * Loads a native ad for AdLoadManager and puts it on screen over the game: its title and a Close
 * button that takes it away.
 */
public class NativeAdModel {
    /**
     * The strip on screen, or null when there is none; showAd builds a strip only while this is
     * null, and close resets it.
     */
    View adView;
    TextView title;

    public void load() {
        request(AdSettings.RequestType.Native,
                nativeAd -> AdLoadManager.getInstance().onNativeLoaded(nativeAd, AdSettings.RequestType.Native.adUnitId),
                () -> AdLoadManager.getInstance().onNativeLoadFailed(null));
    }

    /**
     * Width and height are used when given; the values after them are left as they come.
     */
    public void show(int slot, int width, int category, int height, int bannerSlot, int bannerStyle, int flag, AdShowCallback callback, String adTag) {
        // A width or height of 0 or less means wrap content, so show(2, 300, ...) gives a strip
        // 300 px wide whose height fits its contents.
        showAd(AdLoadManager.getInstance().getNativeAd(), slot,
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        SdkState.setNativeShown(true);
        if (callback != null) {
            callback.onShow();
        }
    }

    public void close() {
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            // Cleared so the next showAd builds a fresh strip instead of retitling the one just
            // removed.
            adView = null;
        }
        onClose();
    }

    void onClose() {
        AdLoadManager.getInstance().closeNative();
    }

    void request(AdSettings.RequestType type, NativeAd.NativeAdLoadedListener onLoaded, Runnable onFailed) {
        AdRequestLimiter.onRequest(type);
        new NativeAdLoader.Builder(AdLoadManager.getInstance().getContext(), type.adUnitId)
                .setNativeAdLoadedListener(onLoaded)
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        LogUtil.SDKLogE("NativeAdModel", "load failed " + errorCode);
                        onFailed.run();
                    }
                })
                .build()
                .loadAd(new AdParam.Builder().build());
    }

    /**
     * Slot 1 puts the ad at the top of the game, any other slot at the bottom. An ad already on
     * screen only takes the new title.
     */
    void showAd(NativeAd nativeAd, int slot, int width, int height) {
        if (adView == null) {
            Activity activity = CommonData.getActivity();
            LinearLayout layout = new LinearLayout(activity);
            layout.setBackgroundColor(Color.WHITE);
            title = new TextView(activity);
            title.setTextColor(Color.BLACK);
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> close());
            layout.addView(title);
            layout.addView(close);
            int gravity = (slot == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
            // Added over the activity's content as a FrameLayout child, so the gravity decides
            // where it sits without taking the game view's place.
            activity.addContentView(layout, new FrameLayout.LayoutParams(width, height, gravity));
            adView = layout;
        }
        title.setText(nativeAd.getTitle());
    }
}
