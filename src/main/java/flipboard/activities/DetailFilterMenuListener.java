/*
 * Menu action on the detail screen: it casts the activity's content view to FlipMagView, calls
 * dumpHtml and consumes the click; any other view type makes the cast throw.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.item.FlipMagView;

final class DetailFilterMenuListener implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;

    DetailFilterMenuListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ((FlipMagView) this.activity.contentView).dumpHtml();
        return true;
    }
}
