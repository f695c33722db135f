package flipboard.activities;

import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;

/**
 * Shows the new avatar image and then the activity's dialog.
 */
final class AvatarUpdateRunnable implements Runnable {

    final AvatarCallback callback;

    AvatarUpdateRunnable(AvatarCallback avatarHolder) {
        super();
        this.callback = avatarHolder;
    }

    @Override
    public final void run() {
        ((DownloadImageView) callback.activity.findViewById(ViewIds.avatarImage)).setImage(callback.activity.avatar);

        // The cast requires callback.activity to be a ChooseAvatarActivity. The image is set
        // before the dialog is shown.
        ChooseAvatarActivity s = (ChooseAvatarActivity) callback.activity;
        callback.activity.showDialog(s.dialog);
    }

}
