/*
 * Shows the post's message as a toast through the activity's dialog helper. When a content view
 * exists, it also sets the toast's position relative to that view.
 */
package flipboard.activities;

import android.view.View;

import flipboard.config.Post;
import flipboard.gui.ToastUtil;

final class FeedShowHintRunnable implements Runnable {
    final FeedActivity activity;
    final Post section;

    FeedShowHintRunnable(FeedActivity feedActivity, Post post) {
        this.activity = feedActivity;
        this.section = post;
    }

    @Override
    public final void run() {
        String message = this.section.message.toString();
        ToastUtil tu = this.activity.getDialogHelper();
        tu.show(0, message);
        View v = this.activity.getContentView();
        if (v != null) {
            // The y offset is one sixth of the view height, so a 1200-pixel view gives 200. When
            // there is no view, the position is left as show set it.
            tu.setGravity(49, 0, v.getHeight() / 6);
        }
    }
}
