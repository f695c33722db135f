/*
 * Menu action that calls the feed activity's toggleFollow and consumes the click. The parameter
 * named item is the MenuItem; the story comes from this.item.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.config.Story;

final class FeedItemMenuListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final Story item;

    FeedItemMenuListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.activity.toggleFollow(this.item);
        return true;
    }
}
