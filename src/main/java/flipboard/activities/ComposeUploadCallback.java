package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.gui.ToastUtil;
import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

/**
 * Results callback for compose uploads.
 * Dismisses the progress dialog once all uploads have succeeded or failed.
 */
final class ComposeUploadCallback implements ResultCallback {
	/**
	 * Number of upload listener calls that we expect.
	 */
	final int expectedCount;
	/**
	 * Reference to the Compose activity.
	 */
	final ComposeActivity composeActivity;
	/**
	 * Message listener calls for success.
	 */
	private int successCount;
	/**
	 * Message listener calls for failure.
	 */
	private int errorCount;
	/**
	 * Used to prevent a callback from running after the listener has been cancelled.
	 */
	private boolean finished;

	/**
	 * Initialise class.
	 *
	 * @param context Parent context.
	 * @param count   Number of calls expected.
	 */
	ComposeUploadCallback(ComposeActivity context, int count) {
		composeActivity = context;
		expectedCount = count;
		finished = false;
		successCount = 0;
		errorCount = 0;
	}

	@Override
	public final void cancel() {
		finished = true;
	}

	/**
	 * Synchronized with onError, so counting and the completion check never interleave.
	 */
	@Override
	public final synchronized void onSuccess(JsonObject result) {
		if (!finished) {
			successCount++;
			// Each result carries the original link under meta.url and the upload id under
			// "result". The link in the text is swapped for the id through a posted runnable.
			String orig_url = result.getObject("meta").getString("url");
			String upload_id = result.getString("result");
			Object[] args = {orig_url, upload_id};
			composeActivity.appState.runOnMainThread(new ReplaceTextRunnable(this, orig_url, upload_id));
			// If the shared link was the uploaded one, it now becomes the id, and the preview is
			// refreshed.
			if (orig_url.equals(composeActivity.sharedUrl)) {
				composeActivity.sharedUrl = upload_id;
				composeActivity.appState.runOnMainThread(new RefreshComposeRunnable(this));
			}
			checkComplete();
		}
	}

	@Override
	public final synchronized void onError(String message) {
		if (!finished) {
			errorCount++;
			checkComplete();
		}
	}

	/**
	 * Check if the number of messages received equals that expected
	 * and do the end of upload processing if it does so.
	 */
	private void checkComplete() {
		// Fires only when the total exactly equals the expected count. For example, 3 expected
		// with 2 successes and 1 error dismisses the dialog and shows the failure toast. Calls
		// after cancel are not counted.
		if (successCount + errorCount == expectedCount) {
			composeActivity.dismissDialogSafely(composeActivity.dialog);
			if (errorCount > 0) {
				ToastUtil.show(composeActivity, composeActivity.getString(StringIds.uploadFailed));
			}
		}
	}
}
