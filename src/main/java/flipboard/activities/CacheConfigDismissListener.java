/*
 * Button handler for a CacheConfigActivity dialog: it closes the clicked dialog through the
 * activity's dismissDialogSafely, then finishes the activity.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class CacheConfigDismissListener implements DialogInterface.OnClickListener {
    final CacheConfigActivity activity;

    CacheConfigDismissListener(CacheConfigActivity cacheConfigActivity) {
        this.activity = cacheConfigActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.dismissDialogSafely(dialogInterface);
        this.activity.finish();
    }
}
