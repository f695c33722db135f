/*
 * Menu action on the detail screen that opens the social card for the stored story, passing the
 * story, its getRoot result and the activity's current section. It returns true to consume the
 * click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.config.Story;

final class DetailItemMenuListener implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;
    final Story item;

    DetailItemMenuListener(DetailActivity detailActivity, Story story) {
        this.activity = detailActivity;
        this.item = story;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.activity.openSocialCard(this.item, this.item.getRoot(), this.activity.section);
        return true;
    }
}
