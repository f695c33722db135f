package flipboard.activities;

import android.app.Activity;

import flipboard.gui.BaseDialog;

/**
 * Progress dialog.
 */
final class ComposeProgressDialog extends BaseDialog {
	/**
	 * Refers to Runnable that created an instance of this object.
	 */
	final ShowComposeDialogRunnable parent;

	/**
	 * Initialise class.
	 */
	ComposeProgressDialog(ShowComposeDialogRunnable wrapper, Activity activity, int message) {
		super(activity, message);
		parent = wrapper;
	}

	@Override
	public final void onCancel() {
		// Cancelling first keeps later upload results from being counted or closing the dialog
		// again.
		parent.listener.cancel();
		dismiss();
	}
}
