/*
 * Dialog button handler that opens the compose flow for the stored story through openComposeFor;
 * it ignores the dialog and the button index.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;

final class FeedRemoveClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;

    FeedRemoveClickListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.openComposeFor(this.item);
    }
}
