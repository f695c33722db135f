/*
 * Reply handler for a mark-as-read request covering a batch of stories. On success the batch's ids
 * are removed from the activity's pendingItems, the saving flag is cleared and, if ids are still
 * pending, another save starts. On error only the flag is cleared, so the ids stay pending.
 */
package flipboard.activities;

import java.util.Collection;

import flipboard.json.JsonObject;
import flipboard.config.Story;
import flipboard.service.FlapCallback;

final class MarkReadResultCallback implements FlapCallback {
    final FeedActivity activity;
    final Collection items;

    MarkReadResultCallback(FeedActivity feedActivity, Collection collection) {
        this.activity = feedActivity;
        this.items = collection;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        for (Story item : (Collection<Story>) this.items) {
            this.activity.pendingItems.remove(item.id);
        }
        // saving is reset before a follow-up save is started, so that save is not blocked by this
        // one.
        this.activity.saving.set(false);
        if (this.activity.pendingItems.size() > 0) {
            this.activity.savePendingItems(null);
        }
    }

    @Override
    public final void onError(String message) {
        this.activity.log.debug("failed to mark %d items as read", Integer.valueOf(this.items.size()));
        this.activity.saving.set(false);
    }
}
