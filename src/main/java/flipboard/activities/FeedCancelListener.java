package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;

/**
 * On dialog cancel, sets isLiked false on the story; flag is fixed at true, so !flag is false.
 */
final class FeedCancelListener implements DialogInterface.OnCancelListener {
    final FeedActivity activity;
    final Story item;
    final boolean flag;

    FeedCancelListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
        this.flag = true;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.item.isLiked = !this.flag;
    }
}
