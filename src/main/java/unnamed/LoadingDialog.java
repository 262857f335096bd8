package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog shown while an ad loads; AdShowManager.dismissLoadingDialog closes it.
 */
public class LoadingDialog extends Dialog {
    /**
     * Uses Dialog's default theme and sets no content view of its own.
     */
    public LoadingDialog(Context context) {
        super(context);
    }
}
