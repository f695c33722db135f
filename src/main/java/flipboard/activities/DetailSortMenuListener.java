/*
 * Menu action on the detail screen: it casts the content view to FlipMagView, calls getDebugInfo,
 * discards any result and consumes the click; any other view type throws.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.item.FlipMagView;

final class DetailSortMenuListener implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;

    DetailSortMenuListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ((FlipMagView) this.activity.contentView).getDebugInfo();
        return true;
    }
}
