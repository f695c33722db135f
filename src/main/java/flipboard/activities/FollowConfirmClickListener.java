/*
 * Confirm button for following: it asks the base manager to follow the stored user, story and
 * section. FollowResultCallback handles the reply and reads this listener's fields to log and
 * report a failure.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;
import flipboard.service.Section;
import flipboard.service.User;

final class FollowConfirmClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final User service;
    final Story item;
    final Section category;

    FollowConfirmClickListener(FeedActivity feedActivity, User user, Story story, Section section) {
        this.activity = feedActivity;
        this.service = user;
        this.item = story;
        this.category = section;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.appState.getBaseManager().follow(this.service, this.item, this.category, new FollowResultCallback(this));
    }
}
