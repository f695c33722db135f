/*
 * When the password field loses focus, marks it in the status area of the given view with either a
 * too-short warning or an OK icon; an empty field leaves the status area untouched, and gaining
 * focus does nothing.
 */
package flipboard.activities;

import android.view.View;
import android.widget.ImageView;

import flipboard.app.DrawableIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.CustomTextView;

/**
 * Checks password length.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
	/**
	 * Parent activity.
	 */
	final CreateAccountActivity activity;
	final View view;

	/**
	 * Initialise object.
	 *
	 * @param createAccountActivity Parent activity.
	 * @param parentView Parent view containing relevant field.
	 */
	PasswordFocusListener(CreateAccountActivity createAccountActivity, View parentView) {
		activity = createAccountActivity;
		view = parentView;
	}

	@Override
	public final void onFocusChange(View field, boolean focus) {
		if (!focus) {
			String password = activity.passwordField.getText().toString();
			if (password.length() > 0) {
				// A password exactly minPasswordLength characters long counts as long enough; for
				// example, with a minimum of 6, five characters show the warning and six show the
				// icon.
				if (password.length() < CreateAccountActivity.minPasswordLength) {
					CustomTextView warning = (CustomTextView)CreateAccountActivity.showStatusView(view,
						ViewIds.statusMessage);
					warning.setText(activity.getResources().getString(StringIds.passwordTooShort));
				} else {
					ImageView status = (ImageView) CreateAccountActivity.showStatusView(view, ViewIds.statusIcon);
					status.setImageResource(DrawableIds.statusOk);
				}
			}
		}
	}
}
