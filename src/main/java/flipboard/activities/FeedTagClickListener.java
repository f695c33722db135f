/*
 * Dialog button handler that shares the stored story through the activity's shareViaService using
 * the fixed service id "flipboard", whatever button was pressed.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;

final class FeedTagClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;

    FeedTagClickListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.shareViaService("flipboard", this.item);
    }
}
