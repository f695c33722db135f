package flipboard.activities;

import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;

/**
 * Shows the uploaded avatar image and closes the activity's progress dialog.
 */
final class AvatarUpdateRunnable implements Runnable {

    final AvatarCallback callback;

    AvatarUpdateRunnable(AvatarCallback avatarHolder) {
        super();
        this.callback = avatarHolder;
    }

    @Override
    public final void run() {
        ((DownloadImageView) callback.activity.findViewById(ViewIds.avatar)).setUrl(callback.activity.imagePath);

        // The cast requires callback.activity to be a ChooseAvatarActivity. The image is set
        // before the dialog is closed.
        ChooseAvatarActivity s = (ChooseAvatarActivity) callback.activity;
        callback.activity.dismissDialogSafely(s.dialog);
    }

}
