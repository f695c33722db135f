/*
 * Starts ServiceLoginActivity for the post's service and hands the result to
 * LoginThenSaveResultListener. That listener reads this listener's post, story, text and flag to
 * apply the follow state on success or clear isLiked otherwise.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.config.Post;
import flipboard.config.Story;

final class LoginThenSaveClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Post service;
    final Story item;
    final String text;
    final boolean flag;

    LoginThenSaveClickListener(FeedActivity feedActivity, Post post, Story story, String text) {
        this.activity = feedActivity;
        this.service = post;
        this.item = story;
        this.text = text;
        // flag is always true; the result listener passes it to setFollowState on success and
        // assigns its negation, false, to isLiked otherwise.
        this.flag = true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
        intent.putExtra("service", this.service.id.toString());
        intent.putExtra("viewSectionAfterSuccess", false);
        this.activity.startActivityWithCallback(intent, 201, new LoginThenSaveResultListener(this));
    }
}
