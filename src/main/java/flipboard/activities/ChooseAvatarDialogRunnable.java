/*
 * Shows the avatar progress dialog and stores it in activity.dialog, where ChooseAvatarRunnable
 * later finds and dismisses it.
 */
package flipboard.activities;

import flipboard.app.StringIds;

final class ChooseAvatarDialogRunnable implements Runnable {
    final ChooseAvatarActivity activity;

    ChooseAvatarDialogRunnable(ChooseAvatarActivity chooseavataractivity) {
        activity = chooseavataractivity;
    }

    @Override
    public final void run() {
        // The dialog must be stored on the activity before show, because the dismissing runnable
        // reads it from that field.
        activity.dialog = new ChooseAvatarDialog(this, activity, StringIds.choose_avatar_progress);
        activity.dialog.show();
    }
}
