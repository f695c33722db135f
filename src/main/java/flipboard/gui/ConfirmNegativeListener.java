/*
 * Handles the remove choice of the section-removal dialog. It removes the account for the stored
 * service through the drawer's static helper, then dismisses the dialog through the drawer's
 * context, which must be a FlipboardActivity.
 */
package flipboard.gui;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;

/**
 * Remove choice: the account of the deleted section goes as well.
 */
final class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    final ContentDrawerView drawer;
    final String service;

    ConfirmNegativeListener(ContentDrawerView drawer, String service) {
        this.drawer = drawer;
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContentDrawerView.removeAccount(service);
        ((FlipboardActivity) drawer.getContext()).dismissDialogSafely(dialog);
    }
}
