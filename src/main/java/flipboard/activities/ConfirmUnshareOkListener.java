/*
 * Confirm button of the unshare dialog: it has the stored user mute the stored story with a null
 * section. The cast fixes that null to the Section parameter type.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.Section;

final class ConfirmUnshareOkListener implements DialogInterface.OnClickListener {
    final ConfirmUnshareClickListener parent;

    ConfirmUnshareOkListener(ConfirmUnshareClickListener confirmUnshareClickListener) {
        this.parent = confirmUnshareClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.section.muteItem(this.parent.item, (Section) null);
    }
}
