/*
 * Handles the create-account button: it reads the form fields, shows a cancelable progress dialog
 * and starts the account request. The request handle goes into an AtomicReference shared with that
 * dialog. RequestResultHandler receives the outcome and reads the dialog field set here to dismiss
 * it.
 */
package flipboard.activities;

import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

final class CreateAccountClickListener implements View.OnClickListener {
    final CreateAccountActivity activity;
    flipboard.gui.BaseDialog dialog;

    CreateAccountClickListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks that arrive while a touch drag is in progress are ignored.
        if (!this.activity.appState.isTouchDragging()) {
            String realname = this.activity.nameField.getText().toString().trim();
            String password = this.activity.passwordField.getText().toString();
            String email = this.activity.emailField.getText().toString().trim();
            String username = this.activity.usernameField.getText().toString().trim();
            // A blank email or username, after trimming, is sent as null rather than as an empty
            // string. The name is trimmed but may stay empty, and the password is taken untrimmed.
            if (email.length() == 0) {
                email = null;
            }
            if (username.length() == 0) {
                username = null;
            }
            AtomicReference result = new AtomicReference();
            // The dialog is assigned and shown before the request starts, so the result handler
            // finds it set; the reference stays empty until requestContent returns.
            this.dialog = new CancelableRequestDialog(this, this.activity, flipboard.app.R.string.creating_account, result);
            this.dialog.show();
            result.set(this.activity.appState.requestContent(realname, password, email, username, this.activity.imagePath, new RequestResultHandler(this)));
        }
    }
}
