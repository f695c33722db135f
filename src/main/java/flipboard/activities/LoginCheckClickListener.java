/*
 * Read-later action for a story. If the user already has a read-later account, the story is shared
 * at once. Otherwise a login prompt appears, and its login button (ReadLaterLoginListener)
 * remembers the story and opens the login screen.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.app.StringIds;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.config.Story;

final class LoginCheckClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;

    LoginCheckClickListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any earlier pending story is cleared first; only the login button sets it again.
        this.activity.pendingItem = null;
        if (this.activity.appState.getUser().getReadLaterAccountId() != null) {
            this.activity.shareToAccount(this.item);
            return;
        }
        this.activity.showBuilderDialog(new CustomAlertDialogBuilder(this.activity).setTitle(StringIds.readLaterLoginTitle).setMessage(this.activity.getString(StringIds.readLaterLoginMessage)).setNegativeButton(StringIds.cancel, null).setPositiveButton(StringIds.readLaterLoginButton, new ReadLaterLoginListener(this)));
    }
}
