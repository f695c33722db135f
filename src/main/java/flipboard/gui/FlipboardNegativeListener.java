/*
 * Handles the keep choice of the app-account logout dialog. It only dismisses the dialog through
 * the given activity and changes nothing else.
 */
package flipboard.gui;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;

/**
 * Keeps the account.
 */
final class FlipboardNegativeListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;

    FlipboardNegativeListener(ItemClickListener owner, FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
    }
}
