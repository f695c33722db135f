package flipboard.activities;

import android.widget.ImageView;

import flipboard.app.DrawableIds;
import flipboard.app.ViewIds;
import flipboard.json.JsonObject;

/**
 * If username is available, the status icon shows success.
 * Otherwise it shows an error and the submit state is updated.
 */
final class UsernameAvailableRunnable implements Runnable {
	/**
	 * Reference to the listener that is the parent for this Runnable.
	 */
	final UsernameCheckCallback parent;
	/**
	 * JSON result from server that tells us whether username is available.
	 */
	final JsonObject result;

	/**
	 * Initialise the parent listener reference and result codes.
	 *
	 * @param focusListener Parent listener.
	 * @param json Result from server on username check.
	 */
	UsernameAvailableRunnable(UsernameCheckCallback focusListener, JsonObject json) {
		parent = focusListener;
		result = json;
	}

	@Override
	public final void run() {
		CreateAccountActivity activity = parent.parent.activity;
		// The status view returned for statusIcon is used as an ImageView.
		ImageView status = (ImageView) CreateAccountActivity.showStatusView(parent.parent.view, ViewIds.statusIcon);
		if (result.getBoolean("available")) {
			status.setImageResource(DrawableIds.statusOk);
		} else {
			status.setImageResource(DrawableIds.statusError);
			// A taken name sets submitting before the submit state is recomputed. PasswordWatcher
			// resets the flag on the next password edit.
			parent.parent.activity.submitting = true;
			parent.parent.activity.updateSubmitState();
		}
	}
}
