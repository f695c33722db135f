/*
 * Shows a follow-failed alert whose single OK button only closes it. FollowResultCallback posts
 * this runnable to the main thread, where Android requires dialogs to be built and shown.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.gui.CustomAlertDialogBuilder;

final class FollowFailureDialogRunnable implements Runnable {
    final FollowResultCallback callback;

    FollowFailureDialogRunnable(FollowResultCallback followResultCallback) {
        this.callback = followResultCallback;
    }

    @Override
    public final void run() {
        AlertDialog d = new CustomAlertDialogBuilder(this.callback.owner.activity).setTitle(flipboard.app.R.string.follow_failed_title).setMessage(flipboard.app.R.string.follow_failed_message).setPositiveButton(flipboard.app.R.string.ok_button, null).create();
        this.callback.owner.activity.showDialogSafely(d);
    }
}
