package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;

/**
 * Receives the result of the username availability check.
 */
final class UsernameCheckCallback implements FlapCallback {
	final UsernameFocusListener parent;

	/**
	 * Initialise class.
	 *
	 * @param usernameFocusListener Reference holder
	 */
	UsernameCheckCallback(UsernameFocusListener usernameFocusListener) {
		parent = usernameFocusListener;
	}

	@Override
	public final void onSuccess(JsonObject result) {
		// Update the status icon on the UI thread.
		Object[] args = {result};
		// The result is passed on unchanged. The runnable reads its "available" flag.
		parent.activity.appState.runOnMainThread(new UsernameAvailableRunnable(this, result));
	}

	@Override
	public final void onError(String message) {
		// Only logged. The status view is not changed here.
		parent.activity.logger2.error("Check username availability failed: %s", message);
	}
}
