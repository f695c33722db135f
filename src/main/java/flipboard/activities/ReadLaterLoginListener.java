/*
 * Login button of the read-later prompt. It stores the story as the activity's pendingItem, then
 * starts ReadLaterActivity for result with request code 1 and finishOnSuccessfulLogin set to true.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;

final class ReadLaterLoginListener implements DialogInterface.OnClickListener {
    final LoginCheckClickListener parent;

    ReadLaterLoginListener(LoginCheckClickListener loginCheckClickListener) {
        this.parent = loginCheckClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.parent.activity.pendingItem = this.parent.item;
        this.parent.activity.startActivityForResult(new Intent(this.parent.activity, ReadLaterActivity.class).putExtra("finishOnSuccessfulLogin", true), 1);
    }
}
