/*
 * Robolectric tests of the ad layer, seen through the game's links and the SDK's calls. Each test
 * starts from GamePage.reset, sets the remote config text or the RemoteConfigManager fields
 * directly, then starts the game or drives AdLoadManager and AdShowManager itself. Time is
 * advanced on the main looper: idle runs what is due now, and idleFor steps the clock, which lets
 * the retry delays and the load timeout be checked to the millisecond.
 */
package unnamed;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenmedor.common.enums.AdType;
import com.zenmedor.game.MainActivity;
import com.zenmedor.game.R;
import com.zenmedor.iaasdk.SdkState;
import com.zenmedor.mix.MixSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.GamePage.idle;
import static unnamed.GamePage.open;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * The page is answered with c2_callFunction('cb',[1]) when an ad is shown and with [0] when
     * none can be, as the tests below expect.
     */
    private static final String REWARD_LINK = "ad://RewardedVideo/show?callback=cb";

    @Before
    public void setUp() {
        GamePage.reset();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rewardLoadedWhilePausedIsKeptAndShownAfterResume() throws Exception {
        GamePage.remoteConfig("preloadAds=false");
        ActivityController<MainActivity> game = GamePage.start();
        WebView webView = game.get().findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, REWARD_LINK);
        // Paused before the looper runs, so the load finishes while the game is in the background.
        game.pause();
        idle();
        assertFalse(SdkState.canShowAd());
        assertTrue(AdShowManager.getInstance().isRewardReady());
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        game.resume();
        assertTrue(SdkState.canShowAd());
        // After resume the kept ad is shown at once, and the page is answered with 1.
        assertEquals("c2_callFunction('cb',[1]);", open(game.get(), REWARD_LINK));
    }

    @Test
    public void fetchedConfigIsApplied() throws Exception {
        // Keys the config leaves out keep their defaults, as maxInterRequest shows.
        GamePage.remoteConfig("maxRewardRequest=0\nmaxNativeRequest=3\n");
        MainActivity activity = GamePage.start().get();
        assertEquals(3, RemoteConfigManager.maxNativeRequest);
        assertEquals(-1, RemoteConfigManager.maxInterRequest);
        // A limit of 0 allows no reward load, so the page gets 0.
        assertEquals("c2_callFunction('cb',[0]);", open(activity, REWARD_LINK));
    }

    @Test
    public void rewardLoadsOnDemandWithoutPreloading() throws Exception {
        GamePage.remoteConfig("preloadAds=false");
        MainActivity activity = GamePage.start().get();
        assertFalse(AdShowManager.getInstance().isRewardReady());
        assertEquals("c2_callFunction('cb',[1]);", open(activity, REWARD_LINK));
    }

    @Test
    public void failedFetchAppliesDefaultsAndAFetchIsReusedForSixHours() throws Exception {
        // Set away from their defaults so the test can see the failed fetch put them back.
        RemoteConfigManager.maxRewardRequest = 0;
        RemoteConfigManager.preloadAds = false;
        GamePage.start();
        assertEquals(-1, RemoteConfigManager.maxRewardRequest);
        // A failed fetch leaves lastFetchTime at 0, and the next fetch below does reach the new
        // config.
        assertEquals(0, RemoteConfigManager.lastFetchTime);
        assertTrue(AdShowManager.getInstance().isRewardReady());

        GamePage.remoteConfig("maxRewardRequest=3");
        RemoteConfigManager.fetchRemoteConfig();
        long fetched = RemoteConfigManager.lastFetchTime;
        assertEquals(3, RemoteConfigManager.maxRewardRequest);
        GamePage.remoteConfig("maxRewardRequest=7");
        // This second fetch comes within six hours of the first, so both the stored values and the
        // fetch time stay as they were.
        RemoteConfigManager.fetchRemoteConfig();
        assertEquals(3, RemoteConfigManager.maxRewardRequest);
        assertEquals(fetched, RemoteConfigManager.lastFetchTime);
    }

    @Test
    public void failedRewardLoadsRetryAfterGrowingDelays() {
        // With a limit of 0 every reward load fails, so each retry adds another failure.
        RemoteConfigManager.maxRewardRequest = 0;
        AdLoadManager loads = AdLoadManager.getInstance();
        loads.requestAd(AdType.REWARD, null);
        // Each delay is checked to the millisecond: 1 ms short leaves the retry count as it was,
        // and the last millisecond raises it by one; the wait doubles from 2 s to 16 s and then
        // stays at 16 s.
        for (int seconds : new int[]{2, 4, 8, 16, 16}) {
            int failures = loads.rewardRetryCount;
            idleFor(seconds * 1000L - 1);
            assertEquals(failures, loads.rewardRetryCount);
            idleFor(1);
            assertEquals(failures + 1, loads.rewardRetryCount);
        }
    }

    @Test
    public void loadQueueRunsOneLoadAtATime() {
        AdLoadManager loads = AdLoadManager.getInstance();
        AdShowManager shows = AdShowManager.getInstance();
        assertFalse(shows.isRewardReady() || shows.isInterstitialReady() || shows.isNativeReady());
        loads.requestAd(AdType.REWARD, null);
        loads.requestAd(AdType.INTER, null);
        loads.requestAd(AdType.INTER, null);
        // The reward load is running, and the two INTER requests have become a single queued
        // entry.
        assertTrue(loads.loading.get());
        assertEquals(List.of(AdType.INTER), new ArrayList<>(loads.pendingTypes));
        idle();
        assertTrue(shows.isRewardReady() && shows.isInterstitialReady());
        assertFalse(loads.loading.get());

        // Only the timeout can end this load, so the NATIVE request waits in the queue.
        loads.startLoadTimeout(); // a load that never reports
        loads.requestAd(AdType.NATIVE, null);
        // The timeout is 20 s: at 19,999 ms the queue is still held, and at 20,000 ms it is
        // released.
        idleFor(19_999);
        assertTrue(loads.loading.get());
        idleFor(1);
        assertFalse(loads.loading.get());
        loads.requestAd(AdType.NATIVE, null);
        idle();
        assertTrue(shows.isNativeReady());
    }

    @Test
    public void interstitialShowsCachedAndOnDemand() {
        GamePage.start();
        GamePage.Events cached = new GamePage.Events();
        // Start preloads an interstitial, so this call shows it at once and closing it reports
        // true.
        MixSDK.getInstance().showCustom(cached);
        assertEquals("show reward:true ", cached.log.toString());
        GamePage.Events whileNextLoads = new GamePage.Events();
        MixSDK.getInstance().showCustom(whileNextLoads);
        // The cached ad was used up and its replacement is still loading, so this call fails
        // straight away.
        assertEquals("error ", whileNextLoads.log.toString());
        idle();

        RemoteConfigManager.preloadAds = false;
        AdLoadManager.getInstance().clearInterstitial();
        GamePage.Events onDemand = new GamePage.Events();
        MixSDK.getInstance().showCustom(onDemand);
        // Without preloading and with an empty cache, the call waits for an on-demand load and
        // answers only after the looper runs.
        assertEquals("", onDemand.log.toString());
        idle();
        assertEquals("show reward:true ", onDemand.log.toString());

        // Loads on demand for different kinds at once each answer their own caller
        AdLoadManager.getInstance().clearReward();
        GamePage.Events reward = new GamePage.Events(), inter = new GamePage.Events(), nativeAd = new GamePage.Events();
        MixSDK.getInstance().showReward(reward);
        MixSDK.getInstance().showCustom(inter);
        // Slot 2 with width and height 0, so the native ad wraps its content at the bottom.
        AdShowManager.getInstance().showNativeAd(2, 0, 0, 0, 0, 0, 0, nativeAd, null);
        idle();
        assertEquals("show reward:true ", reward.log.toString());
        assertEquals("show reward:true ", inter.log.toString());
        assertEquals("show ", nativeAd.log.toString());
    }

    @Test
    public void aLoadOverItsLimitLeavesTheNextQueuedLoadGuarded() {
        // Each kind in turn gets a limit of 0 while the others stay unlimited.
        for (AdType limited : new AdType[]{AdType.REWARD, AdType.INTER, AdType.NATIVE_BANNER, AdType.NATIVE}) {
            GamePage.reset();
            RemoteConfigManager.maxRewardRequest = limited == AdType.REWARD ? 0 : -1;
            RemoteConfigManager.maxInterRequest = limited == AdType.INTER ? 0 : -1;
            RemoteConfigManager.maxNativeBannerRequest = limited == AdType.NATIVE_BANNER ? 0 : -1;
            RemoteConfigManager.maxNativeRequest = limited == AdType.NATIVE ? 0 : -1;
            AdLoadManager loads = AdLoadManager.getInstance();
            loads.startLoadTimeout(); // the load now running
            loads.requestAd(limited, null);
            loads.requestAd(limited == AdType.REWARD ? AdType.INTER : AdType.REWARD, null);
            loads.resetLoadState();
            // After the running load ends, the refused request is passed over, and the allowed one
            // behind it has to hold the running flag.
            assertTrue(limited + " let the next load run unguarded", loads.loading.get());
        }
    }

    @Test
    public void nativeAdShowsClosesAndLoadsAgain() {
        GamePage.start();
        GamePage.Events events = new GamePage.Events();
        // Width 300 is used as given, and height 0 becomes wrap content.
        AdShowManager.getInstance().showNativeAd(2, 300, 0, 0, 0, 0, 0, events, null);
        idle();
        assertEquals("show ", events.log.toString());
        assertTrue(SdkState.nativeShown);
        ViewGroup ad = (ViewGroup) AdLoadManager.getInstance().getNativeAdModel().adView;
        assertEquals(300, ad.getLayoutParams().width);
        ad.getChildAt(1).performClick();
        assertNull(ad.getParent());
        // Closing clears both the shown flag and the cached native ad.
        assertFalse(SdkState.nativeShown || AdShowManager.getInstance().isNativeReady());

        // With native preloading on, loadNextAd picks NATIVE, so a native ad is ready again.
        RemoteConfigManager.preloadNativeAds = true;
        AdLoadManager.getInstance().loadNextAd();
        idle();
        assertTrue(AdShowManager.getInstance().isNativeReady());
        AdShowManager.getInstance().showNativeAd(1, 0, 0, 0, 0, 0, 0, events, null);
        assertEquals("show show ", events.log.toString());
    }

    @Test
    public void pageBannerShowsRefreshesAndHides() {
        MainActivity activity = GamePage.start().get();
        open(activity, "ad://Banner/show?pos=2");
        NativeBannerAdModel model = AdLoadManager.getInstance().getNativeBannerModel();
        View banner = model.adView;
        assertTrue(banner.isShown());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        String first = model.title.getText().toString();
        // A successful refresh only swaps the title of the same strip.
        AdShowManager.getInstance().refreshNativeBanner();
        idle();
        assertNotEquals(first, model.title.getText().toString());
        open(activity, "ad://Banner/hidden");
        assertNull(banner.getParent());
        // Hiding removes the strip and drops the banner model, so the next show builds a new one.
        assertNull(AdLoadManager.getInstance().getNativeBannerModel());

        // A link without a query is still the page's: the banner shows at its default slot, the top
        open(activity, "ad://Banner/show");
        banner = AdLoadManager.getInstance().getNativeBannerModel().adView;
        assertTrue(banner.isShown());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }
}
