/*
 * Builds the login form when the base setup has not redirected. One watcher listens to both
 * fields, the button starts disabled, and the help link in the message text is filled from the
 * config.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.config.Article;
import flipboard.util.AndroidUtil;
import flipboard.util.DrawerEventCallback;

public class LoginActivity extends FlipboardActivity {
    DrawerEventCallback connectivityMonitor;
    TextView passwordField;
    TextView usernameField;
    Button loginButton;

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The base onCreate may finish this activity to redirect, and then the form is not built.
        if (!isFinishing()) {
            setContentView(LayoutIds.login);
            loginButton = (Button)findViewById(ViewIds.loginButton);
            LoginFieldWatcher watcher = new LoginFieldWatcher(this);
            usernameField = (TextView)findViewById(ViewIds.loginUsername);
            usernameField.addTextChangedListener(watcher);
            passwordField = (TextView)findViewById(ViewIds.loginPassword);
            passwordField.addTextChangedListener(watcher);
            loginButton.setEnabled(false);
            TextView message = (TextView)findViewById(ViewIds.loginMessage);
            Article config = appState.getConfig();
            String str = getResources().getString(StringIds.loginMessage);
            // The help placeholder becomes the configured help URL, or an empty string when none
            // is set.
            AndroidUtil.setTextWithLinks(message, str.replace("flipboard://showHelp", config.helpURLString != null ? config.helpURLString.toString() : ""));
            loginButton.setOnClickListener(new LoginSubmitListener(this));
            // 5 keeps the soft keyboard always visible, so it opens with the form.
            getWindow().setSoftInputMode(5);
        }
    }

    /**
     * Consumes search without opening the content drawer, replacing the base behavior on this
     * screen.
     */
    public boolean onSearchRequested() {
        return true;
    }
}
