/*
 * Main-thread step that closes the dialog held in the shared reference, sends the app's quit
 * broadcast, and finishes the activity, in that order.
 */
package flipboard.activities;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicReference;

final class DismissAndFinishRunnable implements Runnable {
    final InitialConfigLoadActivity activity;
    final AtomicReference reference;

    DismissAndFinishRunnable(InitialConfigLoadActivity activity, AtomicReference reference) {
        super();
        this.activity = activity;
        this.reference = reference;
    }

    @Override
    public final void run() {
        // The reference is read at run time, so whichever dialog was stored last is the one
        // closed.
        this.activity.dismissDialogSafely(((DialogInterface)this.reference.get()));
        this.activity.appState.sendQuitBroadcast();
        this.activity.finish();
    }
}
