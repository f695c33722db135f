/*
 * Dialog button handler that logs the user out of the service behind the owning tile's section,
 * then dismisses the dialog through the tile's activity.
 */
package flipboard.gui;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.service.MainApp;

final class CancelClickListener implements DialogInterface.OnClickListener {

	CancelClickListener(TileRemoveClickListener l) {
		owner = l;
	}

	final TileRemoveClickListener owner;

	public final void onClick(DialogInterface dialog, int buttonId) {
		MainApp.instance
				.logout(owner.container.tocItem.getService());
		((FlipboardActivity) owner.container.getContext())
				.dismissDialogSafely(dialog);
	}
}
