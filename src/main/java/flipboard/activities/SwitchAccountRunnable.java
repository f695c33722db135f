/*
 * Main-thread step that handles an account-switch login result by resending the login with true as
 * the third argument. It either does this at once or after the user confirms.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.json.FlipboardUri;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.service.MainApp;

final class SwitchAccountRunnable implements Runnable {
    final LoginResultCallback owner;
    final MainApp session;

    SwitchAccountRunnable(LoginResultCallback callback, MainApp loginResult) {
        super();
        this.owner = callback;
        this.session = loginResult;
    }

    @Override
    public final void run() {
        // With a single account, switch without asking
        if(this.session.getUser().accounts.size() == 1) {
            // The new request replaces the old one in the shared reference so the progress
            // dialog's cancel stops it, and the same callback receives its result.
            this.owner.reference.set(this.session.requestRemote(this.owner.username, this.owner.password, true, this.owner.listener.activity.connectivityMonitor));
            // Reshows the progress dialog that LoginResultCallback dismissed before posting this
            // step.
            this.owner.listener.dialog.show();
        }
        else {
            // With zero or several accounts the user must confirm first; Continue performs the
            // same resend through ConfirmSwitchClickListener.
            CustomAlertDialogBuilder dialog = new CustomAlertDialogBuilder(this.owner.listener.activity);
            dialog.setTitle(this.owner.listener.activity.getString(StringIds.switchAccountTitle));
            dialog.setMessage(this.owner.listener.activity.getString(StringIds.switchAccountMessage));
            dialog.setPositiveButton(StringIds.continueButton, new ConfirmSwitchClickListener(this));
            FlipboardUri helpUri = this.session.getConfig().accountHelpURLString;
            // The help button appears only when the config provides an account help URL.
            if(helpUri != null) {
                dialog.setNeutralButton(StringIds.moreInfoButton, new OpenWideUrlClickListener(this, helpUri));
            }

            this.owner.listener.activity.showBuilderDialog(dialog);
        }

    }
}
