package unnamed;

import android.view.ViewGroup;

import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * The native ad shown as the game's banner, across the top or bottom as its slot says.
 */
public class NativeBannerAdModel extends NativeAdModel {

    @Override
    public void load() {
        // Counts against maxNativeBannerRequest, not maxNativeRequest, although the ad unit id is
        // the same.
        request(AdSettings.RequestType.NativeBanner,
                nativeAd -> AdLoadManager.getInstance().onBannerNativeLoaded(nativeAd, AdSettings.RequestType.NativeBanner.adUnitId),
                () -> AdLoadManager.getInstance().onBannerNativeLoadFailed(null));
    }

    public void show(AdShowCallback callback, int slot, String scene) {
        // Always full width, with its height wrapping the content.
        showAd(AdLoadManager.getInstance().getBannerNativeAd(), slot,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * Loads a new native ad into the same banner; when the load fails the banner keeps its ad.
     */
    public void refresh() {
        request(AdSettings.RequestType.NativeBanner, nativeAd -> {
            // The new ad replaces AdLoadManager's banner ad directly.
            AdLoadManager.getInstance().bannerNativeAd = nativeAd;
            // title is null when refresh runs before any show; the new ad is still stored.
            if (title != null) {
                title.setText(nativeAd.getTitle());
            }
        }, () -> LogUtil.SDKLog("NativeBannerAdModel", "refresh failed"));
    }

    @Override
    void onClose() {
        // Tells AdLoadManager that the banner closed, not the native ad.
        AdLoadManager.getInstance().onNativeBannerClose();
    }
}
