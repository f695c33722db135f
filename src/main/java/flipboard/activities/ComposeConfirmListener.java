package flipboard.activities;

import android.content.DialogInterface;

/**
 * Clears the written text when the user confirms the dialog.
 */
final class ComposeConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Parent Compose Activity.
	 */
	final ComposeActivity activity;

	/**
	 * Initialise class.
	 *
	 * @param compose Parent activity.
	 */
	ComposeConfirmListener(ComposeActivity compose) {
		activity = compose;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Clears regardless of which button was pressed.
		activity.runFollowUpOnMainThread();
	}
}
