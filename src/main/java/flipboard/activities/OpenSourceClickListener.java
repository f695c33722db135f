/*
 * Opens a story's web page with an ACTION_VIEW intent that carries a browser application id extra;
 * nothing happens when the story has no sourceURL.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.FlipboardUri;
import flipboard.config.Story;

final class OpenSourceClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;

    OpenSourceClickListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.item.sourceURL != null) {
            // The first inline URL wins when one exists. For example, inlineUrls [a, b] opens a,
            // while a null or empty list falls back to sourceURL.
            Uri parse = Uri.parse(this.item.inlineUrls != null && !this.item.inlineUrls.isEmpty() ? ((FlipboardUri) this.item.inlineUrls.get(0)).toString() : this.item.sourceURL.toString());
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.putExtra("com.android.browser.application_id", "flipboard");
            this.activity.startActivity(intent);
        }
    }
}
