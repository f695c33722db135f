/*
 * Menu action that calls the feed activity's shareCurrentItem and returns true to consume the
 * click.
 */
package flipboard.activities;

import android.view.MenuItem;

final class FeedRefreshMenuListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;

    FeedRefreshMenuListener(FeedActivity feedActivity) {
        this.activity = feedActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.activity.shareCurrentItem();
        return true;
    }
}
