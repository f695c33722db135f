/*
 * Menu action on the detail screen: it casts the activity's content view to FlipMagView, calls
 * reloadPage and consumes the click; any other view type makes the cast throw.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.item.FlipMagView;

final class DetailRefreshMenuListener implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;

    DetailRefreshMenuListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ((FlipMagView) this.activity.contentView).reloadPage();
        return true;
    }
}
