package flipboard.gui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Spinner dialog with a message, shown while something runs; backing out of it calls
 * onCancel.
 */
public abstract class BaseDialog extends ProgressDialog {
    public BaseDialog(Activity activity, int messageId) {
        this(activity, activity.getString(messageId));
    }

    public BaseDialog(Activity activity, int messageId, byte unused) {
        this(activity, messageId);
    }

    public BaseDialog(Activity activity, CharSequence message) {
        super(activity);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(true);
        setOnCancelListener(new DialogCancelListener(this));
    }

    /**
     * Keeps a tap beside the dialog from closing it; only back or the code ends it.
     */
    public final void prepare() {
        setCanceledOnTouchOutside(false);
    }

    /**
     * The user backed out of the dialog.
     */
    public abstract void onCancel();
}
