/*
 * Result callback for marking a story unread. Success passes the story to the activity's
 * onItemBound; failure logs a warning with the story's id but not the error text.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;
import flipboard.util.Logger2;

final class MarkUnreadCallback implements FlapCallback {
    final MarkUnreadListener parent;

    MarkUnreadCallback(MarkUnreadListener markUnreadListener) {
        this.parent = markUnreadListener;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        Object[] args = {this.parent.item.id};
        this.parent.activity.onItemBound(this.parent.item);
    }

    @Override
    public final void onError(String str) {
        Logger2.mainLogger.warn("failed to mark unread %s ", this.parent.item.id);
    }
}
