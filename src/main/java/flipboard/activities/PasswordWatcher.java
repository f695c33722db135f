package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Updates the Submit button if text has changed.
 */
final class PasswordWatcher implements TextWatcher {
	final CreateAccountActivity activity;
	final View view;

	/**
	 * Initialise class.
	 *
	 * @param createAccountActivity Parent activity.
	 * @param parentView Parent view.
	 */
	PasswordWatcher(CreateAccountActivity createAccountActivity, View parentView) {
		activity = createAccountActivity;
		view = parentView;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Updates the Submit button.
	 */
	@Override
	public final void afterTextChanged(Editable s) {
		// Any edit hides the status views, which no longer match the text. It also resets
		// submitting before the submit state is recomputed.
		CreateAccountActivity.hideStatusViews(view);
		activity.submitting = false;
		activity.updateSubmitState();
	}
}
