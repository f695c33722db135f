/*
 * Builds and shows a toast; with a ToastUtil helper, the helper's previous toast is cancelled
 * first and its stored gravity applied.
 */
package flipboard.gui;

import android.content.Context;
import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    /**
     * The helper whose message this is, or null for a one-off toast.
     */
    final ToastUtil helper;
    final Context context;
    final String text;
    final int duration;

    ShowToastRunnable(ToastUtil helper, Context context, String text, int duration) {
        this.helper = helper;
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(context, text, duration);
        // One-off toasts skip this, so they neither replace a helper's message nor get replaced by
        // one.
        if (helper != null) {
            if (helper.toast != null) {
                helper.toast.cancel();
            }
            helper.toast = toast;
            // Gravity applies only after setGravity was called and not reset.
            if (helper.gravitySet) {
                toast.setGravity(helper.gravity, helper.xOffset, helper.yOffset);
            }
        }
        toast.show();
    }
}
