package flipboard.activities;

import android.view.View;
import android.widget.ImageView;

import flipboard.app.DrawableIds;
import flipboard.app.ViewIds;

/**
 * Shows whether the e-mail address is valid when the field loses focus.
 */
final class EmailFocusListener implements View.OnFocusChangeListener {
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
	EmailFocusListener(CreateAccountActivity createAccountActivity, View parentView) {
		activity = createAccountActivity;
		view = parentView;
	}

	@Override
	public final void onFocusChange(View field, boolean focus) {
		// Checks only when the field loses focus with non-blank trimmed text. An empty field shows
		// no icon.
		if (!focus && activity.emailField.getText().toString().trim().length() > 0) {
			ImageView status = (ImageView)CreateAccountActivity.showStatusView(view, ViewIds.statusIcon);
			if (activity.isEmailValid()) {
				status.setImageResource(DrawableIds.statusOk);
			} else {
				status.setImageResource(DrawableIds.statusError);
			}
		}
	}
}
