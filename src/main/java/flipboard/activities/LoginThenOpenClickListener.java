/*
 * Sends the user to ServiceLoginActivity for the post's service. LoginThenOpenResultListener then
 * receives the result and shows the story's article actions after a successful login.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.config.Post;
import flipboard.config.Story;

final class LoginThenOpenClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Post service;
    final Story item;

    LoginThenOpenClickListener(FeedActivity feedActivity, Post post, Story story) {
        this.activity = feedActivity;
        this.service = post;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
        intent.putExtra("service", this.service.id.toString());
        intent.putExtra("viewSectionAfterSuccess", false);
        // The launch uses request code 201. The result goes to LoginThenOpenResultListener, which
        // reads the story from this listener.
        this.activity.startActivityWithCallback(intent, 201, new LoginThenOpenResultListener(this));
    }
}
