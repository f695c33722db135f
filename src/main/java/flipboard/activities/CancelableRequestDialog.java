/*
 * Progress dialog shown while an account request runs. Cancelling it stops the request held in the
 * AtomicReference it shares with CreateAccountClickListener, then closes the dialog.
 */
package flipboard.activities;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import flipboard.service.FlapThread;
import flipboard.gui.BaseDialog;

final class CancelableRequestDialog extends BaseDialog {
    final CreateAccountClickListener listener;
    final AtomicReference resultRef;

    CancelableRequestDialog(CreateAccountClickListener createAccountClickListener, Activity activity, int messageId, AtomicReference atomicReference) {
        super(activity, messageId);
        this.listener = createAccountClickListener;
        this.resultRef = atomicReference;
    }

    @Override
    public final void onCancel() {
        // The reference is filled only after requestContent returns, so a cancel before then finds
        // null and only dismisses. The stored value is cast to FlapThread.
        if (this.resultRef.get() != null) {
            ((FlapThread) this.resultRef.get()).cancel();
        }
        dismiss();
    }
}
