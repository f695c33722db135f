package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;

/**
 * Negative button sets isLiked false on the story; flag is fixed at true, so !flag is false.
 */
final class FeedNegativeClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;
    final boolean flag;

    FeedNegativeClickListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
        this.flag = true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.item.isLiked = !this.flag;
    }
}
