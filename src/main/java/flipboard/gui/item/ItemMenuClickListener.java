/*
 * Dispatches clicks from an item's popup menu to the feed activity. One listener is shared by all
 * menu controls and picks the action by comparing the clicked view with the stored views by
 * identity; a click that matches none does nothing. The navigation choices close the popup first,
 * while the button actions give haptic feedback and leave it open.
 */
package flipboard.gui.item;

import android.view.View;
import android.widget.ImageButton;

import flipboard.activities.FeedActivity;
import flipboard.config.LinkData;
import flipboard.config.Story;
import flipboard.gui.FLToggleImageButton;
import flipboard.gui.ItemMenu;
import flipboard.service.MainApp;
import flipboard.service.Section;

final class ItemMenuClickListener implements View.OnClickListener {
    final ItemViewBase itemView;
    final View actionView;
    final ItemMenu popup;
    final FeedActivity activity;
    final Story item;
    final View magazineView;
    final LinkData section;
    final ImageButton shareButton;
    final FLToggleImageButton favoriteButton;
    final ImageButton commentButton;
    final ImageButton flipButton;

    ItemMenuClickListener(ItemViewBase itemViewBase, View actionView, ItemMenu popupWindow, FeedActivity activity, Story item, View magazineView, LinkData section, ImageButton shareButton, FLToggleImageButton favoriteButton, ImageButton commentButton, ImageButton flipButton) {
        this.itemView = itemViewBase;
        this.actionView = actionView;
        this.popup = popupWindow;
        this.activity = activity;
        this.item = item;
        this.magazineView = magazineView;
        this.section = section;
        this.shareButton = shareButton;
        this.favoriteButton = favoriteButton;
        this.commentButton = commentButton;
        this.flipButton = flipButton;
    }

    @Override
    public final void onClick(View view) {
        // Clicks that arrive while a touch drag is under way are ignored entirely.
        if (!MainApp.instance.isTouchDragging()) {
            if (view == this.actionView) {
                this.popup.dismiss();
                // Both the view's own item and the menu's story are passed, along with the section
                // state held by the view.
                this.activity.openSocialCard(this.itemView.item, this.item, this.itemView.state);
            } else if (view == this.magazineView) {
                this.popup.dismiss();
                // A new Section is built from the stored link data and handed to the activity to
                // open.
                this.activity.startSectionActivity(new Section(this.section));
            } else if (view == this.shareButton) {
                view.performHapticFeedback(1);
                // The popup is passed in here instead of being dismissed.
                this.activity.showLinkActions(this.item, this.section, this.popup);
            } else if (view == this.favoriteButton) {
                view.performHapticFeedback(1);
                // Each remaining button maps to one activity call on the view's item: favorite to
                // toggleFollow, comment to shareItem, flip to showActionMenu.
                this.activity.toggleFollow(this.itemView.item);
            } else if (view == this.commentButton) {
                view.performHapticFeedback(1);
                this.activity.shareItem(this.itemView.item);
            } else if (view == this.flipButton) {
                view.performHapticFeedback(1);
                this.activity.showActionMenu(this.itemView.item);
            }
        }

    }
}
