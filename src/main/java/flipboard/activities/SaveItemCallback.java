/*
 * Result callback for saving a story. Each outcome hands a runnable to runOnMainThread:
 * SaveSuccessRunnable or SaveFailureRunnable, each showing a message with the saved title.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.config.Story;
import flipboard.service.FlapCallback;

final class SaveItemCallback implements FlapCallback {
    final FeedActivity activity;
    final String title;
    final String url;
    final Story item;

    SaveItemCallback(FeedActivity feedActivity, String str, String str2, Story story) {
        this.activity = feedActivity;
        this.title = str;
        this.url = str2;
        this.item = story;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        this.activity.appState.runOnMainThread(new SaveSuccessRunnable(this));
    }

    @Override
    public final void onError(String str) {
        // The failure is also logged with the target url, the story's source URL and the error
        // text.
        this.activity.log.warn("failed to save item to %s [%s]: %s", this.url, this.item.sourceURL, str);
        this.activity.appState.runOnMainThread(new SaveFailureRunnable(this));
    }
}
