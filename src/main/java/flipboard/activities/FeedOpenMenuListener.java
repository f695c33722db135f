/*
 * Menu action that calls the feed activity's showActionMenu and consumes the click. The parameter
 * named item is the MenuItem; the story comes from this.item.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.config.Story;

final class FeedOpenMenuListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final Story item;

    FeedOpenMenuListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.activity.showActionMenu(this.item);
        return true;
    }
}
