package flipboard.activities;

import android.content.DialogInterface;

/**
 * Sends the post when the user confirms the dialog.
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
		// Sends regardless of which button was pressed.
		activity.doSend();
	}
}
