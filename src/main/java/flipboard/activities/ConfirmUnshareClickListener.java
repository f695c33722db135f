/*
 * Builds and shows a confirmation dialog whose message is formatted from the story's image URL and
 * the post's display name. Confirming runs ConfirmUnshareOkListener, which reads this listener's
 * fields. Cancel has no listener, so it only closes the dialog.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.service.User;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.util.StringFormat;

final class ConfirmUnshareClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;
    final Post service;
    final User section;

    ConfirmUnshareClickListener(FeedActivity feedActivity, Story story, Post post, User user) {
        this.activity = feedActivity;
        this.item = story;
        this.service = post;
        this.section = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This format takes two arguments and no section title, matching the section-free mute
        // done on confirm.
        AlertDialog d = new CustomAlertDialogBuilder(this.activity).setTitle(flipboard.app.R.string.confirm_title).setMessage(StringFormat.format(this.activity.getResources().getString(flipboard.app.R.string.confirm_message_format), this.item.getImageUrl(), this.service.displayName)).setNegativeButton(flipboard.app.R.string.cancel_button, null).setPositiveButton(flipboard.app.R.string.confirm_button, new ConfirmUnshareOkListener(this)).create();
        this.activity.showDialogSafely(d);
    }
}
