/*
 * Runs on the main thread on behalf of ConfigLoadThread. It shows a WaitDialog and then publishes
 * it in the shared reference, which the thread reads to dismiss the dialog once loading ends.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.gui.BaseDialog;

import java.util.concurrent.atomic.AtomicReference;

final class ShowWaitDialogRunnable implements Runnable {
    final ConfigLoadThread owner;
    final AtomicReference reference;

    ShowWaitDialogRunnable(ConfigLoadThread thread, AtomicReference dialogRef) {
        super();
        this.owner = thread;
        this.reference = dialogRef;
    }

    @Override
    public final void run() {
        BaseDialog dialog = new WaitDialog(this, owner.activity, StringIds.loadingConfigMessage);
        dialog.show();
        // Set only after show, so until then the loading thread reads null and skips dismissing.
        this.reference.set(dialog);
    }
}
