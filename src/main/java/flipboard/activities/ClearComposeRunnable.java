package flipboard.activities;

/**
 * Clears text from Compose window.
 */
final class ClearComposeRunnable implements Runnable {
	/**
	 * Holds a reference to the compose activity.
	 */
	final ComposeActivity activity;

	/**
	 * Initialise the activity reference.
	 *
	 * @param compose Compose activity.
	 */
	ClearComposeRunnable(ComposeActivity compose) {
		activity = compose;
	}

	@Override
	public final void run() {
		activity.textEditor.setText("");
		activity.textModified = false;
		// The shared link returns to the reference link, and the preview is rebuilt to match.
		activity.sharedUrl = activity.referenceLink;
		activity.updateLinkPreview();
	}
}
