/*
 * Login button for services with a native login form. It reads the typed credentials, shows a
 * LoadingDialog and passes them to loginToService. The ServiceLoginListener it gives that call
 * later closes the same dialog and hands on the answer.
 */
package flipboard.activities;

import android.view.View;
import android.widget.EditText;

import flipboard.app.StringIds;
import flipboard.config.Post;
import flipboard.gui.BaseDialog;
import flipboard.service.User;

/**
 * Sends the typed username and password to the service's login end point behind a progress
 * dialog.
 */
final class NativeLoginClickListener implements View.OnClickListener {
    final ServiceLoginActivity activity;
    final EditText userNameInput;
    final EditText passwordInput;
    final User user;
    final Post serviceInfo;

    NativeLoginClickListener(ServiceLoginActivity activity, EditText userNameInput, EditText passwordInput, User user, Post serviceInfo) {
        this.activity = activity;
        this.userNameInput = userNameInput;
        this.passwordInput = passwordInput;
        this.user = user;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public final void onClick(View v) {
        // Username is trimmed; password is sent exactly as typed.
        String username = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // LoadingDialog finishes the activity when it is cancelled, so backing out while the login
        // runs leaves the screen.
        BaseDialog dialog = new LoadingDialog(activity, activity, StringIds.logging_in_progress_message);
        dialog.show();
        // The dialog object goes to the listener, which is how it is dismissed once the answer
        // arrives.
        activity.appState.loginToService(user, serviceInfo, username, password, new ServiceLoginListener(activity, dialog));
    }
}
