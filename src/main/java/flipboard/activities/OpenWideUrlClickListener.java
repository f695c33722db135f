/*
 * Neutral-button handler of the account-switch dialog. It works like the login-failed dialog's
 * help button: the URI is turned into a string with getServiceTitle and opened in DetailActivity,
 * but use_wide_viewport is set to true.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.FlipboardUri;

final class OpenWideUrlClickListener implements DialogInterface.OnClickListener {
    final SwitchAccountRunnable owner;
    final FlipboardUri uri;

    OpenWideUrlClickListener(SwitchAccountRunnable switchAccountRunnable, FlipboardUri uri) {
        super();

        this.owner = switchAccountRunnable;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri.parse(this.owner.session.getServiceTitle(this.uri));
        // The activity is reached through the switch runnable, the login callback and the submit
        // listener.
        Intent intent = new Intent(this.owner.owner.listener.activity, DetailActivity.class);
        intent.putExtra("detail_open_url", this.owner.session.getServiceTitle(this.uri));
        intent.putExtra("use_wide_viewport", true);
        this.owner.owner.listener.activity.startActivity(intent);
    }
}
