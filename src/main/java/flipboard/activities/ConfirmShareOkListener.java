/*
 * Confirm button of the share confirmation dialog: has the stored user mute the stored story
 * within the activity's section, which is read at click time.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ConfirmShareOkListener implements DialogInterface.OnClickListener {
    final ConfirmShareClickListener parent;

    ConfirmShareOkListener(ConfirmShareClickListener confirmShareClickListener) {
        this.parent = confirmShareClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.section.muteItem(this.parent.item, this.parent.activity.section);
    }
}
