/*
 * Handles the share button of an item menu. When the click comes from that button and no touch
 * drag is under way, it gives haptic feedback and asks the feed activity to open the snapshot's
 * author link together with the menu.
 */
package flipboard.activities;

import android.view.View;
import android.widget.ImageButton;

import flipboard.gui.ItemMenu;

final class ShareButtonClickListener implements View.OnClickListener {

    final ImageButton button;
    final ItemMenu dialog;
    final SocialCardActivity activity;
    final ItemSnapshot snapshot;
    final FeedActivity feedActivity;

    ShareButtonClickListener(SocialCardActivity socialcardactivity, ImageButton sharebutton, FeedActivity feedactivity, ItemSnapshot itemsnapshot, ItemMenu itemmenu) {
        super();
        this.activity = socialcardactivity;
        this.button = sharebutton;
        this.feedActivity = feedactivity;
        this.snapshot = itemsnapshot;
        this.dialog = itemmenu;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.appState.isTouchDragging()) {
            // Clicks from any other view are ignored.
            if (v == this.button) {
                v.performHapticFeedback(1);
                this.feedActivity.openLinkItem(this.snapshot.author, this.dialog);
            }
        }
    }

}
