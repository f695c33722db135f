/*
 * Reply handler for a like or unlike request, with the liked flag choosing between them. Success
 * has no visible effect. On error it logs and, only for a like, shows a toast built from
 * like_failed_format and the item title.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;
import flipboard.gui.ToastUtil;
import flipboard.util.StringFormat;

final class LikeResultCallback implements FlapCallback {
    final FeedActivity activity;
    final boolean liked;
    final String title;

    LikeResultCallback(FeedActivity feedActivity, boolean liked, String title) {
        this.activity = feedActivity;
        this.liked = liked;
        this.title = title;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        Object[] args = new Object[2];
        args[0] = this.liked ? "" : "un";
        args[1] = result;
    }

    @Override
    public final void onError(String message) {
        // The prefix "" or "un" makes the log read "failed to like" or "failed to unlike".
        this.activity.log.debug("failed to %slike item: %s", this.liked ? "" : "un", message);
        // A failed unlike stays silent for the user.
        if (this.liked) {
            ToastUtil.show(this.activity, StringFormat.format(this.activity.getResources().getString(flipboard.app.R.string.like_failed_format), this.title));
        }
    }
}
