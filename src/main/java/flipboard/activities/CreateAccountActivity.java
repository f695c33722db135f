/*
 * Runs a sign-up form and keeps its submit button enabled only while local checks on the name,
 * password and email pass; clicks go to CreateAccountClickListener. Each field gets focus
 * listeners or text watchers built with its enclosing item view. showStatusView and
 * hideStatusViews toggle the status icon, message and progress views inside such an item. A
 * configure usage event is created in onCreate and sent with the session duration in onDestroy.
 */
package flipboard.activities;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import flipboard.analytics.UsageEvent;
import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FLTextView;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

public class CreateAccountActivity extends ChooseAvatarActivity {
    /**
     * While true, updateSubmitState keeps the button disabled.
     */
    boolean submitting;
    EditText nameField;
    EditText emailField;
    EditText passwordField;
    EditText usernameField;
    Button submitButton;

    Logger2 logger2;
    private UsageEvent configureEvent;
    /**
     * Minimum password length, set to 6 in the static initializer.
     */
    static int minPasswordLength;

    static {
        minPasswordLength = 6;
    }

    public CreateAccountActivity() {
        logger2 = Logger2.getLogger("create account");
    }

    /** Shows the given indicator of a form item and hides the others. */
    static View showStatusView(View item, int indicatorId) {
        // Each of the three status views other than the requested one is set to GONE (8), and the
        // requested one is set to VISIBLE (0). Views missing from the item are skipped. For
        // example, statusProgress hides the icon and message and shows progress. Returns null if
        // the item lacks the requested view.
        if (indicatorId != ViewIds.statusIcon) {
            View indicator = item.findViewById(ViewIds.statusIcon);
            if (indicator != null) {
                indicator.setVisibility(8);
            }
        }
        if (indicatorId != ViewIds.statusMessage) {
            View indicator = item.findViewById(ViewIds.statusMessage);
            if (indicator != null) {
                indicator.setVisibility(8);
            }
        }
        if (indicatorId != ViewIds.statusProgress) {
            View indicator = item.findViewById(ViewIds.statusProgress);
            if (indicator != null) {
                indicator.setVisibility(8);
            }
        }
        View shown = item.findViewById(indicatorId);
        if (shown != null) {
            shown.setVisibility(0);
        }
        return shown;
    }

    /** Hides all indicators of a form item. */
    static void hideStatusViews(View item) {
        // Hides the same three views. It is a no-op for any view the item lacks.
        View validIcon = item.findViewById(ViewIds.statusIcon);
        if (validIcon != null) {
            validIcon.setVisibility(8);
        }
        View invalidIcon = item.findViewById(ViewIds.statusMessage);
        if (invalidIcon != null) {
            invalidIcon.setVisibility(8);
        }
        View progressIcon = item.findViewById(ViewIds.statusProgress);
        if (progressIcon != null) {
            progressIcon.setVisibility(8);
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.isFinishing()) {
            return;
        }
        setContentView(LayoutIds.create_account);
        this.configureEvent = new UsageEvent("configure");
        this.configureEvent.put("serviceAction", "signup");
        this.configureEvent.put("service", "flipboard");

        DownloadImageView avatarImageView = (DownloadImageView)this.findViewById(ViewIds.avatar);
        avatarImageView.setPlaceholder(getResources().getDrawable(DrawableIds.avatar_placeholder));
        submitButton = (Button)this.findViewById(ViewIds.create_account_button);

        FLTextView tosAndPrivacyPolicyStatement = (FLTextView)this.findViewById(ViewIds.terms_text);
        // Null config URLs become empty strings, so the format always receives two strings.
        String tosURLString = (MainApp.instance.getConfig().termsOfUseURLString != null) ? MainApp.instance.getConfig().termsOfUseURLString.toString() : "";
        String privacyPolicyURLString = (MainApp.instance.getConfig().privacyPolicyURLString != null) ? MainApp.instance.getConfig().privacyPolicyURLString.toString() : "";
        // The terms text is rendered as HTML, with the terms and privacy URLs substituted into the
        // format.
        AndroidUtil.setHtmlText(tosAndPrivacyPolicyStatement, StringFormat.format(this.getResources().getString(StringIds.terms_format), tosURLString, privacyPolicyURLString));

        View nameItem = this.findViewById(ViewIds.name_item);
        nameField = (EditText)nameItem.findViewById(ViewIds.name_field);
        View emailItem = this.findViewById(ViewIds.email_item);
        emailField = (EditText)emailItem.findViewById(ViewIds.email_field);
        View passwordItem = this.findViewById(ViewIds.password_item);
        passwordField = (EditText)passwordItem.findViewById(ViewIds.password_field);
        View usernameItem = this.findViewById(ViewIds.username_item);
        usernameField = (EditText)usernameItem.findViewById(ViewIds.username_field);

        // This field is the account's user name: it is checked for availability and sent as username.
        nameField.setHint(StringIds.username_hint);
        nameField.setOnFocusChangeListener(new UsernameFocusListener(this, nameItem));
        nameField.addTextChangedListener(new PasswordWatcher(this, nameItem));
        emailField.setHint(StringIds.email_hint);
        emailField.setOnFocusChangeListener(new EmailFocusListener(this, emailItem));
        emailField.addTextChangedListener(new EmailWatcher(this, emailItem));
        passwordField.setHint(StringIds.password_hint);
        // Masks the password characters as they are typed.
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.setOnFocusChangeListener(new PasswordFocusListener(this, passwordItem));
        passwordField.addTextChangedListener(new NameWatcher(this, passwordItem));
        usernameField.setHint(StringIds.name_hint);
        usernameField.addTextChangedListener(new ConfirmWatcher(this, usernameItem));

        // submit button
        submitButton.setOnClickListener(new CreateAccountClickListener(this));
        // Computed once at startup, so an empty form starts with the button disabled.
        updateSubmitState();
    }

    /**
     * The checks short-circuit. The button needs not submitting, a non-empty trimmed name, an
     * untrimmed password of at least minPasswordLength characters, and a valid email. For example,
     * name "ann" with password "12345" stays disabled.
     */
    void updateSubmitState() {
        String text = nameField.getText().toString().trim();
        boolean enabled = !submitting && text.length() > 0;
        if (enabled) {
            // check the password
            String pass = passwordField.getText().toString();
            enabled = pass.length() >= minPasswordLength;
        }
        if (enabled) {
            // check the email
            enabled = isEmailValid();
        }
        submitButton.setEnabled(enabled);
    }

    boolean isEmailValid() {
        String text = emailField.getText().toString().trim();
        int at = text.indexOf('@');
        if (at > 0) {
            int lastDot = text.lastIndexOf('.');
            if (lastDot > at + 1 && lastDot < text.length() - 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.configureEvent != null) {
            // Reports the inherited sessionDuration as the event duration.
            this.configureEvent.durationMillis = sessionDuration;
            this.configureEvent.send();
        }
    }
}
