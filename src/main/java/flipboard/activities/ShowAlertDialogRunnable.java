/*
 * Builds and shows the first-run error alert, with an OK button, on the activity reached through
 * FirstRunCallback. That callback posts it through runOnMainThread on its unauthorized path.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.json.FlipboardUri;

final class ShowAlertDialogRunnable implements Runnable {
    final FirstRunCallback parent;

    ShowAlertDialogRunnable(FirstRunCallback firstRunCallback) {
        this.parent = firstRunCallback;
    }

    @Override
    public final void run() {
        AlertDialog.Builder positiveButton = new CustomAlertDialogBuilder(this.parent.activity).setTitle(StringIds.alertTitle).setMessage(StringIds.firstRunErrorMessage).setPositiveButton(StringIds.ok, null);
        FlipboardUri flipboardUri = this.parent.activity.appState.getConfig().supportUrl;
        // The help button, which opens the support link through OpenLinkListener, is added only
        // when the config has a support URL; otherwise the dialog has OK alone.
        if (flipboardUri != null) {
            positiveButton.setNeutralButton(StringIds.helpButton, new OpenLinkListener(this, flipboardUri));
        }
        this.parent.activity.showBuilderDialog(positiveButton);
    }
}
