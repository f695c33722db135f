/*
 * Two-line dialog subclass whose cancel hook is empty, so cancelling only runs the BaseDialog
 * behaviour; the creating runnable is kept in owner.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

final class ChooseAvatarDialog extends BaseDialog {
    final ChooseAvatarDialogRunnable owner;

    ChooseAvatarDialog(ChooseAvatarDialogRunnable chooseavatardialogrunnable, Activity activity, int i) {
        super(activity, i);
        owner = chooseavatardialogrunnable;
    }

    @Override
    public final void onCancel() {
    }
}
