/*
 * Confirm button for sharing: it calls the base manager's share with the stored user, the
 * activity's current section, the stored story and the callback given at construction, which
 * receives the reply.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;
import flipboard.service.FlapCallback;
import flipboard.service.User;

final class ShareConfirmClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final User section;
    final Story item;
    final FlapCallback callback;

    ShareConfirmClickListener(FeedActivity feedActivity, User user, Story story, FlapCallback requestCallback) {
        this.activity = feedActivity;
        this.section = user;
        this.item = story;
        this.callback = requestCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.appState.getBaseManager().share(this.section, this.activity.section, this.item, this.callback);
    }
}
