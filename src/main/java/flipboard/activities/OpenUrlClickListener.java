/*
 * Neutral-button handler of the login-failed dialog. It turns the help URI into a string with the
 * session's getServiceTitle and opens it in DetailActivity with use_wide_viewport set to false.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.FlipboardUri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final LoginErrorDialogRunnable owner;
    final FlipboardUri uri;

    OpenUrlClickListener(LoginErrorDialogRunnable runnable, FlipboardUri uri) {
        super();
        this.owner = runnable;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri.parse(this.owner.session.getServiceTitle(this.uri));
        // The activity is reached through the chain of owning runnable, login callback and submit
        // listener.
        Intent intent = new Intent(this.owner.owner.listener.activity, DetailActivity.class);
        intent.putExtra("detail_open_url", this.owner.session.getServiceTitle(this.uri));
        intent.putExtra("use_wide_viewport", false);
        this.owner.owner.listener.activity.startActivity(intent);
    }
}
