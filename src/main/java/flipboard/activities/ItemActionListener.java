/*
 * Dialog button that opens the detail view for its story. The activity's section is read at click
 * time, not when the listener is built.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;

final class ItemActionListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;

    ItemActionListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.openDetail(this.item, this.activity.section);
    }
}
