/*
 * Refreshes the content of each item view in a list.
 */
package flipboard.gui;

import flipboard.gui.item.ItemView;

import java.util.List;

final class RefreshItemsRunnable implements Runnable {
    final List itemViews;

    RefreshItemsRunnable(List itemViews) {
        this.itemViews = itemViews;
    }

    @Override
    public final void run() {
        // Every element must be an ItemView; any other type throws ClassCastException.
        for (Object view : itemViews) {
            ((ItemView) view).refreshContent();
        }
    }
}
