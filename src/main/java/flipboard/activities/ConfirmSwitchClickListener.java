/*
 * Continue-button handler of the account-switch dialog. It resends the login with true as the
 * third argument and stores the new request in the shared reference so the progress dialog's
 * cancel can stop it. It then shows that progress dialog again.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ConfirmSwitchClickListener implements DialogInterface.OnClickListener {
    final SwitchAccountRunnable owner;

    ConfirmSwitchClickListener(SwitchAccountRunnable runnable) {
        super();
        this.owner = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.reference.set(this.owner.session
                .requestRemote(this.owner.owner.username, this.owner.owner.password, true, this
                        .owner.owner.listener.activity.connectivityMonitor));
        this.owner.owner.listener.dialog.show();
    }
}
