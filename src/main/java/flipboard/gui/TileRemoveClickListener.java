/*
 * Remove-button handler. While the grid is editing and no touch drag is active, it removes the
 * tile's section from the user. If the user still has an account for that section's service, a
 * dialog then offers to keep the account or to log out of it.
 */
package flipboard.gui;

import android.app.AlertDialog;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.json.FlipboardUri;
import flipboard.service.Account;
import flipboard.service.MainApp;
import flipboard.util.StringFormat;

final class TileRemoveClickListener implements View.OnClickListener {

	TileRemoveClickListener(TileContainer c) {
		container = c;
	}

	final TileContainer container;

	public final void onClick(View v) {
		if (!MainApp.instance.isTouchDragging()) {
			if (container.getGridView().isEditing()) {
				v.performHapticFeedback(1);
				MainApp.instance.getUser().removeSection(container.tocItem);

				// The dialog message is the remove-account string formatted with the display name
				// of the service.
				Account currentAccount = MainApp.instance
						.getUser().getAccount(container.tocItem.getService());
				// With no account, the section is removed and no dialog appears.
				if (currentAccount != null) {
					AlertDialog.Builder builder = new CustomAlertDialogBuilder(
							container.getContext())
							.setTitle(
									container.getContext().getString(
											StringIds.remove_account_title))
							.setMessage(
									StringFormat.format(container.getContext().getString(
											StringIds.remove_account_message),
											MainApp.instance
													.getServiceInfo(
															FlipboardUri.parse(currentAccount.service))
													.name));
					builder.setPositiveButton(StringIds.keep_account_button,
							new ConfirmClickListener(this));
					builder.setNegativeButton(StringIds.remove_account_button,
							new CancelClickListener(this));

					((FlipboardActivity) container.getContext()).
							showBuilderDialog(builder);
				}
			}
		}
	}
}
