/*
 * First step of flagging a story: the click opens a second dialog with cancel and flag buttons.
 * Only the flag button's FlagItemListener, which reaches back to this object's activity and item,
 * sends the report.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import flipboard.app.StringIds;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.config.Story;

final class FlagConfirmListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;

    FlagConfirmListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AlertDialog.Builder negativeButton = new CustomAlertDialogBuilder(this.activity).setTitle(this.activity.getString(StringIds.flagTitle)).setMessage(this.activity.getString(StringIds.flagMessage)).setNegativeButton(StringIds.cancel, null).setPositiveButton(StringIds.flagButton, new FlagItemListener(this));
        this.activity.showBuilderDialog(negativeButton);
    }
}
