package flipboard.activities;

import android.view.View;

import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;

/**
 * Result of a share request. If it fails, the pending share view is
 * removed and an error dialog is shown.
 */
final class PostCommentCallback implements FlapCallback {
    final View view;
    final SocialCardActivity activity;

    PostCommentCallback(SocialCardActivity aactivity, View aview) {
        super();
        this.activity = aactivity;
        this.view = aview;
    }

    @Override
    public final void onSuccess(JsonObject object) {
    }

    @Override
    public final void onError(String s) {
        // The status is set to -1 right away. The view removal and dialog are posted with
        // runOnMainThread, so they run on the main thread whatever thread calls onError.
        this.activity.primaryItem.setShareStatus(-1);
        this.activity.appState.runOnMainThread(new CommentFailureRunnable(this));
    }

}
