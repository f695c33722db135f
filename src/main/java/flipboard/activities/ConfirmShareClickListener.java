/*
 * Opens a confirmation dialog whose message is filled from the story's image URL, the post's
 * display name and the feed section's title. Its confirm button runs ConfirmShareOkListener, which
 * reads this listener's story and user to mute the item in that section. Cancel has no listener,
 * so it only closes the dialog.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.service.User;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.util.StringFormat;

final class ConfirmShareClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;
    final Post service;
    final User section;

    ConfirmShareClickListener(FeedActivity feedActivity, Story story, Post post, User user) {
        this.activity = feedActivity;
        this.item = story;
        this.service = post;
        this.section = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The format resource takes three arguments in this order, so its placeholders and this
        // argument list must change together.
        AlertDialog d = new CustomAlertDialogBuilder(this.activity).setTitle(flipboard.app.R.string.confirm_title).setMessage(StringFormat.format(this.activity.getResources().getString(flipboard.app.R.string.confirm_section_message_format), this.item.getImageUrl(), this.service.displayName, this.activity.section.getDisplayTitle(this.activity))).setNegativeButton(flipboard.app.R.string.cancel_button, null).setPositiveButton(flipboard.app.R.string.confirm_button, new ConfirmShareOkListener(this)).create();
        this.activity.showDialogSafely(d);
    }
}
