/*
 * Dialog button handler that passes the stored story to the activity's showReferenceDialog,
 * whatever button was pressed; the dialog and the button index are ignored.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;

final class FeedHideClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;

    FeedHideClickListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showReferenceDialog(this.item);
    }
}
