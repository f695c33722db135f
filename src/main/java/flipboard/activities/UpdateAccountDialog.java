/*
 * Account-update progress dialog. Cancelling it cancels the pending request, if one has been
 * registered yet, and then closes the dialog.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;
import flipboard.service.FlapThread;

import java.util.concurrent.atomic.AtomicReference;

final class UpdateAccountDialog extends BaseDialog {
    final AtomicReference reference;
    final UpdateAccountClickListener parent;

    UpdateAccountDialog(UpdateAccountClickListener updateaccountclicklistener, Activity activity, int i, AtomicReference atomicreference) {
        super(activity, i);
        parent = updateaccountclicklistener;
        reference = atomicreference;
    }

    @Override
    public final void onCancel() {
        // The stored value is assumed to be a FlapThread. A null value means the request has not
        // been registered yet, so only dismiss runs.
        if (reference.get() != null)
            ((FlapThread)reference.get()).cancel();
        dismiss();
    }
}
