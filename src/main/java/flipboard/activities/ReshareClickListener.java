/*
 * Dialog button handler that opens the subscribe dialog for the stored story and account. It also
 * passes the activity's section, which is read at click time.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;
import flipboard.service.Account;

final class ReshareClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;
    final Account service;

    ReshareClickListener(FeedActivity feedActivity, Story story, Account account) {
        this.activity = feedActivity;
        this.item = story;
        this.service = account;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showSubscribeDialog(this.item, this.service, this.activity.section);
    }
}
