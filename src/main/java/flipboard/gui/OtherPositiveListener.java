/*
 * Positive button of the account-removal dialog: it closes the dialog, then removes the account of
 * the item the owning click listener holds.
 */
package flipboard.gui;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;

/**
 * Confirms removing the service's account.
 */
final class OtherPositiveListener implements DialogInterface.OnClickListener {
    final ItemClickListener owner;
    final FlipboardActivity activity;

    OtherPositiveListener(ItemClickListener owner, FlipboardActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialogSafely(dialog);
        // The account is looked up by the item's id, as a string.
        ContentDrawerView.removeAccount(owner.item.id.toString());
    }
}
