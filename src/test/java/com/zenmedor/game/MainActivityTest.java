package com.zenmedor.game;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import unnamed.AdRequestLimiter;
import unnamed.AdSettings;
import unnamed.GamePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.GamePage.idle;
import static unnamed.GamePage.open;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        GamePage.reset();
        activity = GamePage.start().get();
        webView = activity.findViewById(R.id.webView);
    }

    @Test
    public void startReadsTheManifestAndServesTheGameFromAssets() throws Exception {
        assertEquals("huawei", com.zenmedor.game.Config.channel);
        assertEquals("c2_callFunction", com.zenmedor.game.Config.gameCallback);
        assertEquals("2000SR0000000", com.zenmedor.game.Config.companyCode);
        assertEquals("示例软件有限公司", com.zenmedor.game.Config.companyStr);
        assertFalse(com.zenmedor.game.Config.isPortrait);
        assertEquals("http://127.0.0.1/game_export/index.html", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse page = client.shouldInterceptRequest(webView, "http://127.0.0.1/game_export/index.html");
        assertEquals("text/html", page.getMimeType());
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("<html>"));
        assertNull(client.shouldInterceptRequest(webView, "http://127.0.0.1/game_export/missing.js"));
    }

    @Test
    public void contentTypeFollowsTheSuffix() throws Exception {
        Method contentType = MainActivity.class.getDeclaredMethod("contentType", String.class);
        contentType.setAccessible(true);
        assertEquals("text/css", contentType.invoke(null, "a/b.css"));
        assertEquals("image/png", contentType.invoke(null, "icon.ico"));
        assertEquals("application/javascript", contentType.invoke(null, "c2runtime.js"));
        assertEquals("audio/ogg", contentType.invoke(null, "media/jump.ogg"));
        assertEquals("text/html", contentType.invoke(null, "media/jump.m4a"));
    }

    @Test
    public void parseParamsKeepsWholePairsAndDecodesValues() {
        assertEquals(Map.of("a", "2", "d", "中 1"), activity.parseParams("a=1&b&c=x=y&d=%E4%B8%AD+1&a=2"));
    }

    @Test
    public void chooseLanguageAnswersTheDeviceLanguageQuoted() {
        assertEquals("c2_callFunction('lang',['en']);", open(activity, "ad://chooseLanguage?callback=lang"));
        assertEquals("c2_callFunction('it\\'s\\\"\\u003c/script\\u003e\\u000a\\\\',['en']);",
                open(activity, "ad://chooseLanguage?callback=it%27s%22%3C%2Fscript%3E%0A%5C"));
    }

    @Test
    public void toastIsLongOnlyForDurationOne() {
        open(activity, "tip://toast?msg=Hello&duration=1");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        open(activity, "tip://toast?msg=Bye&duration=2");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void alertAnswersThePageWithTheButtonPressed() {
        open(activity, "tip://alert?title=T&Message=M&button_ok=Yes&button_cancel=No&callback=cb");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("T", shadowOf(dialog).getTitle());
        assertEquals("M", shadowOf(dialog).getMessage());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("c2_callFunction('cb',['ok']);", shadowOf(webView).getLastEvaluatedJavascript());

        open(activity, "tip://alert?title=T&Message=M&button_ok=%20&button_cancel=No&callback=cb");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("c2_callFunction('cb',['cancel']);", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsTheGame() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit game", shadowOf(dialog).getTitle());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void backAsksInChineseOnAChineseDevice() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void adLinksShowAdsAndAnswerThePage() {
        assertEquals("c2_callFunction('cb',[1]);", open(activity, "ad://RewardedVideo/show?callback=cb"));
        int interstitials = AdRequestLimiter.getRequestCount(AdSettings.RequestType.Inter);
        open(activity, "ad://Interstitial/show");
        open(activity, "ad://Native/Interstitial");
        // Each shown interstitial is used up and the next one requested
        assertEquals(interstitials + 2, AdRequestLimiter.getRequestCount(AdSettings.RequestType.Inter));
        assertEquals("c2_callFunction('nat',[1]);", open(activity, "ad://Native/show?callback=nat"));
    }

    @Test
    public void iapIsTakenAndOtherSchemesLoadAsUsual() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "iap://buy?id=gems&callback=cb"));
        idle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://example.com/"));
    }
}
