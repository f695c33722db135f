/*
 * Reply handler for a follow request. Success has no visible effect. On error it logs the story
 * title, service and message, then posts FollowFailureDialogRunnable to the main thread.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;

final class FollowResultCallback implements FlapCallback {
    final FollowConfirmClickListener owner;

    FollowResultCallback(FollowConfirmClickListener followConfirmClickListener) {
        this.owner = followConfirmClickListener;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        Object[] args = new Object[]{this.owner.item.title, this.owner.item.service};
    }

    @Override
    public final void onError(String message) {
        this.owner.activity.log.debug("failed to follow %s on %s: %s", this.owner.item.title, this.owner.item.service, message);
        // runOnMainThread moves the dialog work onto the main thread, whatever thread delivers the
        // error.
        this.owner.activity.appState.runOnMainThread(new FollowFailureDialogRunnable(this));
    }
}
