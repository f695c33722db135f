/*
 * Click handler for the login button that starts a login request with a cancellable progress
 * dialog.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.StringIds;
import flipboard.gui.BaseDialog;
import flipboard.analytics.UsageEvent;

import java.util.concurrent.atomic.AtomicReference;

final class LoginSubmitListener implements View.OnClickListener {
    /**
     * Replaced on each submit; the result callback, the switch step and the confirm listener use
     * it to dismiss or reshow the current dialog.
     */
    BaseDialog dialog;
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored while a touch drag is in progress.
        if(!this.activity.appState.isTouchDragging()) {
            v.performHapticFeedback(1);
            // The username is trimmed but the password is kept exactly as typed.
            String username = this.activity.usernameField.getText().toString().trim();
            String password = this.activity.passwordField.getText().toString();
            this.activity.usernameField.clearFocus();
            this.activity.passwordField.clearFocus();
            // Starts empty and is passed to the dialog before the request exists; it is filled at
            // the end once requestRemote returns.
            AtomicReference thread = new AtomicReference();
            this.dialog = new LoginProgressDialog(this, this.activity, StringIds.loggingInMessage, thread);
            this.dialog.show();
            // Stored on the activity so a resent switch request can pass the same callback.
            this.activity.connectivityMonitor = new LoginResultCallback(this, thread, username, password);
            UsageEvent.sendEventValue("FlipLogin Submit", "service", "flipboard");
            thread.set(this.activity.appState.requestRemote(username, password, false, this.activity.connectivityMonitor));
        }

    }
}
