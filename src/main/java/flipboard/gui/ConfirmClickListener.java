/*
 * Dialog button handler that only dismisses the dialog and leaves the account alone; the tile's
 * context must be a FlipboardActivity for the cast.
 */
package flipboard.gui;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	ConfirmClickListener(TileRemoveClickListener l) {
		owner = l;
	}

	final TileRemoveClickListener owner;

	public final void onClick(DialogInterface dialog, int buttonId) {
		((FlipboardActivity) owner.container.getContext())
				.dismissDialogSafely(dialog);
	}
}
