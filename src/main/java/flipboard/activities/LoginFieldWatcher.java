/*
 * Keeps the login button enabled only while both the username and password fields hold text,
 * re-checking after every change to a field it watches.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginFieldWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginFieldWatcher(LoginActivity loginActivity) {
        super();
        this.activity = loginActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Raw field lengths are used, so the check runs on exactly what is typed.
        this.activity.loginButton.setEnabled(this.activity.usernameField.length() > 0 &&
                this.activity.passwordField.length() > 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
