/*
 * Dismisses the avatar progress dialog through the activity's dismissDialogSafely once the avatar
 * callback hands control here.
 */
package flipboard.activities;

final class ChooseAvatarRunnable implements Runnable {
    final AvatarCallback callback;

    ChooseAvatarRunnable(AvatarCallback avatarcallback) {
        callback = avatarcallback;
    }

    @Override
    public final void run() {
        // The cast needs callback.activity to be a ChooseAvatarActivity, or a ClassCastException
        // is thrown.
        callback.activity.dismissDialogSafely(((ChooseAvatarActivity)callback.activity).dialog);
    }
}
