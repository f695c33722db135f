/*
 * Shows the generic load-error alert when the first-run sections finished without items and
 * without a FlapException or ServiceDownException. FirstRunTaskListener posts it to the main
 * thread.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.json.FlipboardUri;

final class ShowErrorDialogRunnable implements Runnable {
    final FirstRunTaskListener parent;

    ShowErrorDialogRunnable(FirstRunTaskListener firstRunTaskListener) {
        this.parent = firstRunTaskListener;
    }

    @Override
    public final void run() {
        AlertDialog.Builder positiveButton = new CustomAlertDialogBuilder(this.parent.activity).setTitle(StringIds.alertTitle).setMessage(StringIds.loadErrorMessage).setPositiveButton(StringIds.ok, null);
        FlipboardUri flipboardUri = this.parent.activity.appState.getConfig().supportUrl;
        // A help button that opens the config's support URL through ShowErrorLinkListener is added
        // only when that URL is set.
        if (flipboardUri != null) {
            positiveButton.setNeutralButton(StringIds.helpButton, new ShowErrorLinkListener(this, flipboardUri));
        }
        this.parent.activity.showBuilderDialog(positiveButton);
    }
}
