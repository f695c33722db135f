/*
 * Main-thread step that shows the login-failed alert with the given error message and an OK button
 * that only closes it.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.json.FlipboardUri;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.service.MainApp;

final class LoginErrorDialogRunnable implements Runnable {
    final LoginResultCallback owner;
    final MainApp session;
    final String message;

    LoginErrorDialogRunnable(LoginResultCallback callback, MainApp loginResult, String errMsg) {
        super();
        this.owner = callback;
        this.session = loginResult;
        this.message = errMsg;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = (new CustomAlertDialogBuilder(owner.listener.activity)).setTitle(owner
                .listener.activity.getString(StringIds.loginFailedTitle)).setPositiveButton(StringIds
                .okButton, null);
        // The More info button is added only when the config has an account help URL. It opens
        // that URL through OpenUrlClickListener in a normal-viewport detail screen.
        FlipboardUri uri = session.getConfig().accountHelpURLString;
        if (uri != null) {
            builder.setNeutralButton(StringIds.moreInfoButton, new OpenUrlClickListener(this, uri));
        }

        builder.setMessage(message);
        // Shown through the login activity's showBuilderDialog, reached via the callback and its
        // submit listener.
        owner.listener.activity.showBuilderDialog(builder);
    }
}
