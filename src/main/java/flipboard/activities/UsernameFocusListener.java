package flipboard.activities;

import android.view.View;

import flipboard.app.ViewIds;

/**
 * Checks whether a username is available.
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {
	/**
	 * Parent activity of the listener.
	 */
	final CreateAccountActivity activity;
	/**
	 * Parent view for finding name status image.
	 */
	final View view;

	/**
	 * Initialises assorted variables.
	 *
	 * @param createAccountActivity Reference to parent activity.
	 * @param parent Parent view.
	 */
	UsernameFocusListener(CreateAccountActivity createAccountActivity, View parent) {
		activity = createAccountActivity;
		view = parent;
	}

	@Override
	public final void onFocusChange(View field, boolean focused) {
		// Check the username's availability
		// when the field loses focus and has text.
		String name = activity.nameField.getText().toString().trim();
		// Checks only when the field loses focus with non-blank text. The name is trimmed first,
		// and progress shows until the check returns.
		if (!focused && name.length() > 0) {
			CreateAccountActivity.showStatusView(view, ViewIds.statusProgress);
			activity.appState.checkUsername(name, new UsernameCheckCallback(this));
		}
	}
}
