package flipboard.gui;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;

/**
 * Confirms logging out of the app's own account.
 */
final class FlipboardPositiveListener implements DialogInterface.OnClickListener {
    final ItemClickListener owner;
    final FlipboardActivity activity;

    FlipboardPositiveListener(ItemClickListener owner, FlipboardActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
        // Logging out of the app's own account restarts at first run.
        owner.drawer.logout();
    }
}
