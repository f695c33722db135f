package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.service.ResultCallback;

/**
 * Shows the upload progress dialog.
 */
final class ShowComposeDialogRunnable implements Runnable {
	/**
	 * Compose Activity holding Runnable.
	 */
	final ComposeActivity activity;
	/**
	 * Listener for uploads that we need to cancel when the dialog is cancelled.
	 */
	final ResultCallback listener;

	/**
	 * Initialise class.
	 *
	 * @param composeActivity Parent activity.
	 * @param callback Results callback.
	 */
	ShowComposeDialogRunnable(ComposeActivity composeActivity, ResultCallback callback) {
		activity = composeActivity;
		listener = callback;
	}

	@Override
	public final void run() {
		// Stored on the activity so the upload callback can dismiss it once every upload has
		// reported.
		activity.dialog = new ComposeProgressDialog(this, activity, StringIds.uploading);
		activity.dialog.show();
	}
}
