/*
 * Syncs an item view's favorite toggles with whether its primary item counts as saved. Each run
 * computes one flag and applies it to the inline favorite button, if there is one, and to the
 * favorite button inside the attached item menu, if a menu is attached.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.app.ViewIds;
import flipboard.gui.FLToggleImageButton;
import flipboard.service.MainApp;

final class FavoriteStateRefresher implements Runnable {
    final ItemViewBase itemView;

    FavoriteStateRefresher(ItemViewBase itemViewBase) {
        this.itemView = itemViewBase;
    }

    @Override
    public final void run() {
        // Saved needs both conditions: the user must hold an item with this id, and the item must
        // be marked liked. Either one missing gives false.
        boolean isSaved = MainApp.instance.getUser().findItem(this.itemView.primaryItem.id.toString()) != null && this.itemView.primaryItem.isLiked;
        if (this.itemView.favoriteButton != null) {
            this.itemView.favoriteButton.setChecked(isSaved);
        }
        if (this.itemView.itemMenu != null) {
            View view = this.itemView.itemMenu.getView();
            FLToggleImageButton btn = (FLToggleImageButton) view.findViewById(ViewIds.favoriteButton);
            btn.setChecked(isSaved);
        }

    }
}
