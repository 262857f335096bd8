package unnamed;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.zenmedor.iaasdk.SdkState;

/**
 * Keeps the SDK's switch autoReload in step with the config: on unless the config turns it off.
 */
public class RemoteConfigSync {

    public static void sync(AGConnectConfig config, Runnable onSynced) {
        // A missing key leaves autoReload true; a key that is present decides it.
        SdkState.autoReload = !config.getMergedAll().containsKey("autoReload")
                || config.getValueAsBoolean("autoReload");
        // onSynced may be null; it runs after the switch is set.
        if (onSynced != null) {
            onSynced.run();
        }
    }
}
