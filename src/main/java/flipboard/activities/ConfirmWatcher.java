package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the field's status views if modified and
 * updates the Submit button.
 */
final class ConfirmWatcher implements TextWatcher {
	final CreateAccountActivity activity;
	final View view;

	/**
	 * Initialise class.
	 *
	 * @param createAccountActivity Parent activity.
	 * @param parentView Parent view with relevant fields.
	 */
	ConfirmWatcher(CreateAccountActivity createAccountActivity, View parentView) {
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
		// Every change to this field hides its status views, then recomputes the submit state.
		CreateAccountActivity.hideStatusViews(view);
		activity.updateSubmitState();
	}
}
