/*
 * Handles a click in an item menu. Unless a touch drag is under way, it closes the menu and opens
 * a section built from the snapshot's author link.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.ItemMenu;
import flipboard.service.Section;

final class DismissAndOpenListener implements View.OnClickListener {

    final FeedActivity feedActivity;

    final View view;

    final ItemMenu dialog;

    final SocialCardActivity activity;

    final ItemSnapshot snapshot;

    DismissAndOpenListener(SocialCardActivity socialcardactivity, View v, ItemMenu itemmenu, FeedActivity faactivity, ItemSnapshot jSnapshot) {
        super();
        this.activity = socialcardactivity;
        this.view = v;
        this.dialog = itemmenu;
        this.feedActivity = faactivity;
        this.snapshot = jSnapshot;
    }

    @Override
    public final void onClick(View v) {
        // Clicks during a drag and clicks from any view other than the bound one are ignored.
        if(!this.activity.appState.isTouchDragging() && v == this.view) {
            this.dialog.dismiss();
            this.feedActivity.startSectionActivity(new Section(this.snapshot.author));
        }
    }

}
