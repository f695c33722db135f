package flipboard.activities;

/**
 * Refreshes link preview.
 */
final class RefreshComposeRunnable implements Runnable {
	/**
	 * Parent listener.
	 */
	final ComposeUploadCallback parent;

	/**
	 * Initialise class.
	 *
	 * @param callback Parent listener.
	 */
	RefreshComposeRunnable(ComposeUploadCallback callback) {
		parent = callback;
	}

	@Override
	public final void run() {
		// Posted after sharedUrl has been switched to the upload id.
		parent.composeActivity.updateLinkPreview();
	}
}
