/*
 * Dialog click listener that cancels the owning app's pending task, whichever button was pressed.
 */
package flipboard.service;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainApp owner;

    DialogDismissListener(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.cancelPendingTask();
    }
}
