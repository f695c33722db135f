/*
 * Handles the keep choice. It only dismisses the dialog through the drawer's context, which must
 * be a FlipboardActivity, and leaves the service account untouched.
 */
package flipboard.gui;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;

/**
 * Keep choice: the section is gone, the account stays.
 */
final class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final ContentDrawerView drawer;

    ConfirmPositiveListener(ContentDrawerView drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((FlipboardActivity) drawer.getContext()).dismissDialogSafely(dialog);
    }
}
