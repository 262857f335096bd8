package com.zenmedor.iaasdk.callback;

/**
 * What the SDK tells the caller of a show request.
 */
public interface AdShowCallback {
    void onShow();

    void onError(String msg);

    /**
     * success is false when a rewarded ad closes before its reward; an interstitial always passes
     * true.
     */
    void onReward(boolean success);
}
