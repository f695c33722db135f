/*
 * Progress dialog shown while a login request runs; cancelling it stops the request held in the
 * shared reference and closes the dialog.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;
import flipboard.service.FlapThread;

import java.util.concurrent.atomic.AtomicReference;

final class LoginProgressDialog extends BaseDialog {
    final LoginSubmitListener listener;
    final AtomicReference reference;

    LoginProgressDialog(LoginSubmitListener loginSubmitListener, Activity activity, int message,
                        AtomicReference reference) {
        super(activity, message);

        this.listener = loginSubmitListener;
        this.reference = reference;
    }

    @Override
    public final void onCancel() {
        // The reference is filled only after requestRemote returns, while the dialog is already
        // showing, so an early cancel finds null and just closes the dialog.
        FlapThread thread = (FlapThread)this.reference.get();
        if(thread != null) {
            thread.cancel();
        }
        this.dismiss();
    }
}
