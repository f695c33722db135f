/*
 * Handles taps in the avatar source dialog, turning the row index into a source. Rows 0 and 1
 * start the camera or the gallery, and their picture comes back to the activity as the result of
 * request 1 or 2. Later rows take the connected service's account image right away, storing it in
 * the activity's imagePath and showing it in the avatar view.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import flipboard.app.ViewIds;
import flipboard.config.Post;
import flipboard.gui.DownloadImageView;
import flipboard.service.Account;

import java.util.List;

/**
 * Row 0 takes a photo (request 1), row 1 picks one from the gallery (request 2); the rows from
 * firstService on take the avatar of that connected service.
 */
final class AvatarSourceClickListener implements DialogInterface.OnClickListener {
    final ChooseAvatarActivity activity;
    final List<Post> services;
    /**
     * Index of the first service row: row which maps to services entry which minus firstService,
     * so with firstService 2, row 3 takes services[1].
     */
    final int firstService;

    AvatarSourceClickListener(ChooseAvatarActivity activity, List<Post> services, int firstService) {
        this.activity = activity;
        this.services = services;
        this.firstService = firstService;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before any branch, so a row matching no branch, one between 1
        // and firstService, only closes it.
        activity.dismissDialogSafely(dialog);
        if (which == 0) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } else if (which == 1) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        } else if (which >= firstService) {
            Post service = services.get(which - firstService);
            Account account = activity.appState.getUser().getAccount(service.id.toString());
            // imagePath and the avatar view are given the same URL, so the stored path matches
            // what is shown.
            activity.imagePath = account.image;
            ((DownloadImageView) activity.findViewById(ViewIds.avatar)).setUrl(account.image);
        }
    }
}
