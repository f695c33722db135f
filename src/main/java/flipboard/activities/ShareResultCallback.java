/*
 * Reply handler for a share request. Both outcomes post a runnable to the main thread, and those
 * runnables read this callback's activity, story and post.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.service.FlapCallback;

final class ShareResultCallback implements FlapCallback {
    final FeedActivity activity;
    final Story item;
    final Post service;

    ShareResultCallback(FeedActivity feedActivity, Story story, Post post) {
        this.activity = feedActivity;
        this.item = story;
        this.service = post;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        Object[] args = new Object[]{this.item.id};
        // Without a past-tense share title, success shows nothing, and the item is not marked
        // completed or read.
        if (this.service.pastTenseShareAlertTitle != null) {
            this.activity.appState.runOnMainThread(new ShareSuccessRunnable(this));
        }
    }

    @Override
    public final void onError(String message) {
        // Only the story id is logged; the server's message is neither logged nor shown, since the
        // failure dialog uses fixed strings.
        this.activity.log.debug("failed to share %s", this.item.id);
        // ShareFailureRunnable builds its dialog from resource strings alone.
        this.activity.appState.runOnMainThread(new ShareFailureRunnable(this));
    }
}
