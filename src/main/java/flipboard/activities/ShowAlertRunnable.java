/*
 * Shows an alert story that came back with a FlapException at the end of first run. The story text
 * is the message, with an OK button and an optional learn-more button. FirstRunTaskListener posts
 * it only when the story's type is "alert" and its text is non-null.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.json.FlipboardUri;
import flipboard.config.Story;

final class ShowAlertRunnable implements Runnable {
    final FirstRunTaskListener parent;
    final Story item;

    ShowAlertRunnable(FirstRunTaskListener firstRunTaskListener, Story story) {
        this.parent = firstRunTaskListener;
        this.item = story;
    }

    @Override
    public final void run() {
        AlertDialog.Builder positiveButton = new CustomAlertDialogBuilder(this.parent.activity).setTitle(StringIds.alertTitle).setMessage(this.item.text.toString()).setPositiveButton(StringIds.ok, null);
        // The story's own link is preferred, falling back to the config's support URL; with
        // neither, no learn-more button is added.
        FlipboardUri flipboardUri = this.item.link != null ? this.item.link : this.parent.activity.appState.getConfig().supportUrl;
        if (flipboardUri != null) {
            positiveButton.setNeutralButton(StringIds.learnMoreButton, new ShowAlertLinkListener(this, flipboardUri));
        }
        this.parent.activity.showBuilderDialog(positiveButton);
    }
}
