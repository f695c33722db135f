/*
 * Closes the stored item menu and opens a section screen for a new Section built from the stored
 * link data.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.LinkData;
import flipboard.service.Section;
import flipboard.gui.ItemMenu;

final class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final ItemMenu dialog;
    final LinkData post;

    ShareDialogClickListener(FeedActivity feedActivity, ItemMenu itemMenu, LinkData sectionLink) {
        this.activity = feedActivity;
        this.dialog = itemMenu;
        this.post = sectionLink;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // this.dialog is the stored ItemMenu, not the DialogInterface parameter of the same name.
        this.dialog.dismiss();
        this.activity.startSectionActivity(new Section(this.post));
    }
}
