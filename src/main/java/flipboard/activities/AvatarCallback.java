/*
 * Handles the server reply to an avatar request. On success it saves the reply's "result" string
 * as the activity's image path and posts AvatarUpdateRunnable to the main thread; on error it
 * posts ChooseAvatarRunnable instead.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;

final class AvatarCallback implements FlapCallback {

    final ChooseAvatarActivity activity;

    AvatarCallback(ChooseAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JsonObject response) {
        Object[] logArgs = {response.getString("result")};
        // The path is set before the runnable is queued, so the main-thread work can read it.
        activity.imagePath = response.getString("result");
        activity.appState.runOnMainThread(new AvatarUpdateRunnable(this));
    }

    @Override
    public final void onError(String errorMessage) {
        Object[] logArgs = {errorMessage};
        activity.appState.runOnMainThread(new ChooseAvatarRunnable(this));
    }

}
