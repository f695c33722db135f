package flipboard.gui;

import android.content.Context;
import android.widget.Toast;

import flipboard.service.MainApp;

/**
 * Short notices to the user; callable from any thread. The static calls show one-off toasts; an
 * instance (one per activity) shows its messages one at a time, where it was told to.
 */
public final class ToastUtil {
    final Context context;
    Toast toast;
    boolean gravitySet;
    int gravity;
    int xOffset;
    int yOffset;

    public ToastUtil(Context context, char unused) {
        this.context = context;
    }

    public static void show(Context context, String text) {
        MainApp.instance.runOnMainThread(new ShowToastRunnable(null, context, text, Toast.LENGTH_SHORT));
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    /**
     * Warnings and errors stay up longer.
     */
    public static void showWarning(Context context, String text) {
        MainApp.instance.runOnMainThread(new ShowToastRunnable(null, context, text, Toast.LENGTH_LONG));
    }

    public static void showError(Context context, String text) {
        showWarning(context, text);
    }

    /**
     * Forgets the position set for an earlier message.
     */
    public final void reset() {
        gravitySet = false;
    }

    /**
     * Replaces the message showing, if any.
     *
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public final void show(int duration, String message) {
        MainApp.instance.runOnMainThread(new ShowToastRunnable(this, context, message, duration));
    }

    public final void showMessage(int duration, String message) {
        show(duration, message);
    }

    public final void showMessage(String message) {
        show(Toast.LENGTH_SHORT, message);
    }

    /**
     * Places this and later messages, e.g. Gravity.TOP with a y offset.
     */
    public final void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravitySet = true;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
