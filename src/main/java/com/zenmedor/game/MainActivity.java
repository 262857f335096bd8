package com.zenmedor.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.mix.MixSDK;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
    private final static String TAG = "bth_main";
    private final static String ASSETS_DIR = "game_export";
    private WebView webView = null;
    private String GameURL = "http://127.0.0.1/";
    LanKey lanKey = LanKey.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        // The client must be installed before loadUrl so that the very first request, index.html,
        // is already served from assets.
        initWebView(webView);
        webView.loadUrl(GameURL + ASSETS_DIR + "/index.html");

        // Language code of the device locale, such as "en".
        String language = getResources().getConfiguration().locale.getLanguage();
        lanKey.chooseLanguage(language);

        MixSDK.init(this,false);
    }

    private void ShowBanner(int pos) {
        Log.i(TAG, "MaxBanner:" + pos);
        MixSDK.getInstance().showBanner(pos);
    }

    /**
     * Pairs without exactly one "=" are skipped, so "a=1&b&c=x=y" yields only a=1. A later
     * duplicate key overwrites an earlier one, and a link without a query yields no pairs.
     */
    Map<String, String> parseParams(String query) {
        String[] pairs = query == null ? new String[0] : query.split("&");
        Map<String, String> result = new HashMap<>();
        for (int i = 0; i < pairs.length; i++) {
            // split drops trailing empty strings, so "a=" gives one element and that pair is
            // skipped as well.
            String[] keyValue = pairs[i].split("=");
            if (keyValue.length == 2) {
                try {
                    // A malformed escape such as "%zz" throws; it is logged and only that pair is
                    // lost.
                    result.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
                } catch (Exception ex) {
                    Log.i(TAG, "", ex);
                }
            }
        }
        return result;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);

        // Wide viewport plus overview mode let the page lay itself out at its own width and be
        // scaled to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Gives the page localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "url=" + url);
                try {
                    // A malformed URL throws here, and a URL with no host (e.g. "ad:x") makes
                    // getHost() null and the equals call throw; both land in the catch below and
                    // the method returns false.
                    URI uri = URI.create(url);
                    if (uri.getScheme().equals("ad")) {
                        if (uri.getHost().equals("Banner")) {
                            if (uri.getPath().equals("/show")) {
                                String query = uri.getQuery();
                                Map<String, String> params = parseParams(query);
                                // Missing or non-numeric pos keeps the default, e.g. ?pos=abc logs
                                // the parse error and shows the banner at 1.
                                int pos = 1;
                                String posStr = params.get("pos");
                                if (posStr != null) {
                                    try {
                                        pos = Integer.parseInt(posStr);
                                    } catch (Exception ex) {
                                        Log.e(TAG, "", ex);
                                    }
                                }
                                ShowBanner(pos);
                            } else if (uri.getPath().equals("/hidden")) {
                                MixSDK.getInstance().hideBanner();
                            }
                        } else if (uri.getHost().equals("RewardedVideo")) {
                            if (uri.getPath().equals("/show")) {
                                String query = uri.getQuery();
                                Map<String, String> params = parseParams(query);
                                String callback = params.get("callback");
                                // The callback name is kept by showAd and later receives 1 or 0
                                // when the SDK reports the reward.
                                showAd(callback);
                            }
                        } else if (uri.getHost().equals("Interstitial")) {
                            if (uri.getPath().equals("/show")) {
                                showInterstitialAd(false);
                            }
                        } else if (uri.getHost().equals("Native")) {
                            if (uri.getPath().equals("/show")) {
                                String query = uri.getQuery();
                                Map<String, String> params = parseParams(query);
                                String callback = params.get("callback");
                                String id = params.get("id");
                                String type = params.get("type");
                                String pos = params.get("pos");
                                // showInterstitialAd returns true every time, so the callback gets
                                // 1 as soon as the ad is requested, not when it closes.
                                if (showInterstitialAd(true)) callC2Func(callback, new Object[]{1});
                            } else if (uri.getPath().equals("/Interstitial")) {
                                showInterstitialAd(false);
                            }
                        } else if (uri.getHost().equals("chooseLanguage")) {
                            String query = uri.getQuery();
                            Map<String, String> params = parseParams(query);
                            String callback = params.get("callback");
                            String lan = getResources().getConfiguration().locale.getLanguage();
                            Log.i(TAG, "系统语言：" + lan);
                            // The callback receives the language as a quoted string, e.g. callback
                            // "onLan" produces <gameCallback>('onLan',['en']);.
                            callC2Func(callback, new Object[]{lan});
                        }
                        return true;
                    } else if (uri.getScheme().equals("iap")) {
                        return true;
                    } else if (uri.getScheme().equals("tip")) {
                        if (uri.getHost().equals("toast")) {
                            String query = uri.getQuery();
                            Map<String, String> params = parseParams(query);
                            boolean isLongDuration = "1".equals(params.get("duration"));
                            // duration=1 gives a long toast, anything else a short one.
                            Toast.makeText(MainActivity.this, params.get("msg"), isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                        } else if (uri.getHost().equals("alert")) {
                            String query = uri.getQuery();
                            Map<String, String> params = parseParams(query);

                            AlertDialog.Builder dlg = new AlertDialog.Builder(MainActivity.this);
                            dlg.setTitle(params.get("title"));
                            // The message key is "Message" with a capital M, unlike "title".
                            dlg.setMessage(params.get("Message"));
                            String callback = params.get("callback");
                            String ok = params.get("button_ok");
                            // Each button is added only when its label is non-blank; all three
                            // report to the same callback with "ok", "cancel" or "other". Only the
                            // positive label is trimmed.
                            if (ok != null && ok.trim().length() > 0)
                                dlg.setPositiveButton(ok.trim(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        callC2Func(callback, new Object[]{"ok"});
                                    }
                                });
                            String cancel = params.get("button_cancel");
                            if (cancel != null && cancel.trim().length() > 0)
                                dlg.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        callC2Func(callback, new Object[]{"cancel"});
                                    }
                                });
                            String other = params.get("button_other");
                            if (other != null && other.trim().length() > 0)
                                dlg.setNeutralButton(other, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        callC2Func(callback, new Object[]{"other"});
                                    }
                                });
                            // Closing the dialog without pressing a button never calls the
                            // callback.
                            dlg.show();
                        }
                        return true;
                    }

                } catch (Throwable ex) {
                    Log.e(TAG, "", ex);
                }
                // Ordinary http/https links, and URLs that threw above, are left for the WebView
                // to load normally.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Requests under GameURL are served from the app's assets
                if (url.startsWith(GameURL)) {
                    Log.i(TAG, "request:" + url);
                    // Example: ".../game_export/js/main.js" yields "game_export/js/main.js",
                    // opened from the assets folder.
                    String relativePath = url.substring(GameURL.length());
                    try {
                        // A missing asset throws FileNotFoundException; the request then falls
                        // through to super, which returns null, so the WebView attempts the real
                        // request to that origin.
                        InputStream inputStream = getResources().getAssets().open(relativePath);
                        return new WebResourceResponse(contentType(relativePath), "utf-8", inputStream);
                    } catch (FileNotFoundException fnfex) {
                        Log.e(TAG, "", fnfex);
                    } catch (Throwable ex) {
                        Log.e(TAG, "", ex);
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
    }

    /**
     * Checks run in order on the suffix; ".ico" is labelled image/png, and any name not matched,
     * such as "index.html" or "a.jpg", falls back to text/html.
     */
    private static String contentType(String fileName) {
        if (fileName.endsWith(".css")) return "text/css";
        else if (fileName.endsWith(".png")) return "image/png";
        else if (fileName.endsWith(".ico")) return "image/png";
        else if (fileName.endsWith(".js")) return "application/javascript";
        else if (fileName.endsWith(".ogg")) return "audio/ogg";
        else if (fileName.endsWith(".txt")) return "text/plain";
        else if (fileName.endsWith(".json")) return "application/json";
        else if (fileName.startsWith("data:image/jpeg;")) return "image/jpeg";
        Log.i(TAG, "path:" + fileName);
        return "text/html";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for Back, so the key never closes the activity by default;
        // only the dialog's OK finishes it and ends the process with System.exit(0), while Cancel
        // just closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(lanKey.localeLan("title"));
            ab.setMessage(lanKey.localeLan("message"));
            ab.setPositiveButton(lanKey.localeLan("OK"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    System.exit(0);
                }
            });
            ab.setNegativeButton(lanKey.localeLan("Cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            ab.show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only one rewarded callback is tracked: a second showAd before the first ad reports
     * overwrites it, and the first result goes to the newer name.
     */
    private String currentCallback = "";
    boolean isShowReward = false;

    private void postAdReward(boolean isReward) {
        // The page receives 1 for a reward and 0 for none or for an SDK error.
        callC2Func(currentCallback, new Object[]{isReward ? 1 : 0});
    }

    // Calls the game's JS callback dispatcher with the callback name and its arguments
    private void callC2Func(String callback, Object[] params) {
        try {
            // Requests without a callback parameter end here with no JavaScript call.
            if (callback == null || callback.length() == 0) return;
            String p = "";
            // Strings are quoted with jsString and other values use their string form, e.g. {"ok",
            // 1} becomes 'ok',1.
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    if (i != 0) p += ",";
                    if (params[i] instanceof String) {
                        p += jsString((String) params[i]);
                    } else {
                        p += params[i];
                    }
                }
            }
            // Example: callback "cb" with {1} runs <gameCallback>('cb',[1]);. Config.gameCallback
            // comes from the manifest and is set in MyApplication.parseBuildConfig, which runs
            // before any activity is created.
            callJS(String.format("%s(%s,[%s]);", Config.gameCallback, jsString(callback), p));
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
        }
    }

    // Quotes a value as a single-quoted JavaScript string literal
    private static String jsString(String s) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    private void callJS(String code) {
        try {
            Log.i(TAG, code);
            // The script's return value is only logged; failures to evaluate are caught and logged
            // below.
            webView.evaluateJavascript(code, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.i(TAG, "js result:" + s);
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }
    }

    private void showAd(String callback) {
        // Must be set before showReward, because the SDK callbacks below read it through
        // postAdReward.
        currentCallback = callback;
        MixSDK.getInstance().showReward(new AdShowCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onError(String msg) {
                // An error reports 0, the same as an ad closed without reward.
                postAdReward(false);
            }

            @Override
            public void onReward(boolean success) {
                postAdReward(success);
            }
        });
    }

    private boolean showInterstitialAd(boolean isNative) {
        Log.i(TAG, "showInterstitialAd");
        // The callbacks are empty, so nothing about this ad's outcome reaches the page.
        MixSDK.getInstance().showCustom(new AdShowCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onReward(boolean success) {
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MixSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MixSDK.getInstance().onPause();
    }

}
