/*
 * Marks one story unread. The local read flag and the section's updated state change at once. Then
 * a one-item list is sent for the section's remote id, and MarkUnreadCallback reports the result.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.List;

final class MarkUnreadListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;

    MarkUnreadListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        User user = this.activity.appState.getUser();
        List arrayList = new ArrayList();
        // Local state changes before the request is sent, so a failed request leaves the story
        // marked unread here.
        this.item.isRead = false;
        this.activity.section.setUpdated(true);
        arrayList.add(this.item);
        this.activity.appState.getBaseManager().markItemsUnread(user, this.activity.section.getRemoteId(), arrayList, new MarkUnreadCallback(this));
    }
}
