package unnamed;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.zenmedor.common.CommonData;
import com.zenmedor.game.MainActivity;
import com.zenmedor.game.R;
import com.zenmedor.iaasdk.SdkState;
import com.zenmedor.iaasdk.callback.AdShowCallback;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as the app does and plays the page's part; the SDK's state is static, so each
 * test begins from reset().
 */
public class GamePage {

    /**
     * Static SDK state outlives a test, so a test that skips this sees the last one's managers,
     * request counts and config.
     */
    public static void reset() {
        AdLoadManager.instance = null;
        AdShowManager.instance = null;
        AdRequestLimiter.counts.clear();
        RemoteConfigManager.lastFetchTime = 0;
        ConfigApplier.applyDefaults();
        SdkState.adState = false;
        SdkState.autoReload = true;
        CommonData.activity = null;
        // With no file named, the remote-config fetch fails until remoteConfig is called again.
        System.clearProperty("agc.remoteconfig.file");
    }

    /** Gives the remote-config stand-in a file with these key=value lines. */
    public static void remoteConfig(String lines) throws IOException {
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), lines);
        // Set last, so a fetch never finds the file before its lines are written.
        System.setProperty("agc.remoteconfig.file", file.getPath());
    }

    public static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Navigates the page to url, lets the main looper run, and returns the page's last evaluated JavaScript. */
    public static String open(Activity activity, String url) {
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what the SDK tells a caller. */
    public static class Events implements AdShowCallback {
        public final StringBuilder log = new StringBuilder();

        @Override
        public void onShow() {
            log.append("show ");
        }

        @Override
        public void onError(String msg) {
            log.append("error ");
        }

        @Override
        public void onReward(boolean success) {
            log.append("reward:").append(success).append(' ');
        }
    }
}
