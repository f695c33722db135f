/*
 * Confirms a flag. The story is first passed to the activity's saveItem, then reported through the
 * base manager as "inappropriate" for the current user and section, and FlagItemCallback handles
 * the result.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.User;

final class FlagItemListener implements DialogInterface.OnClickListener {
    final FlagConfirmListener parent;

    FlagItemListener(FlagConfirmListener flagConfirmListener) {
        this.parent = flagConfirmListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        User user = this.parent.activity.appState.getUser();
        this.parent.activity.saveItem(this.parent.item);
        this.parent.activity.appState.getBaseManager().flagItem(user, this.parent.activity.section, this.parent.item, "inappropriate", new FlagItemCallback(this));
    }
}
