package flipboard.activities;

/**
 * Replaces upload image link with upload ID in text field.
 */
final class ReplaceTextRunnable implements Runnable {
	/**
	 * Parent listener.
	 */
	final ComposeUploadCallback parent;
	/**
	 * URI to be replaced.
	 */
	final String url;
	/**
	 * Finished image node ID to replace link with.
	 */
	final String replacement;

	/**
	 * Initialise class.
	 *
	 * @param upload Parent upload listener.
	 * @param s_url   Original link.
	 * @param s_replacement Image node ID.
	 */
	ReplaceTextRunnable(ComposeUploadCallback upload, String s_url, String s_replacement) {
		parent = upload;
		url = s_url;
		replacement = s_replacement;
	}

	@Override
	public final void run() {
		// Replaces every occurrence of the original link in the whole text, not only the first,
		// then sets the text again.
		parent.composeActivity.textEditor.setText(String.valueOf(parent.composeActivity.textEditor.getText())
			.replace(url, replacement));
	}
}
