/*
 * Handles a pick in a single-choice dialog: it stores the chosen string in the activity's
 * cacheSize, refreshes the adapter so the list shows the choice, and then closes the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;


final class CacheLocationClickListener implements DialogInterface.OnClickListener {
    final CacheConfigActivity activity;
    final String[] locations;

    CacheLocationClickListener(CacheConfigActivity activity, String[] choices) {
        this.activity = activity;
        this.locations = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object[] args = {which};
        // which indexes the array directly, so the array must match the dialog's item order; an
        // index outside it throws.
        this.activity.cacheSize = this.locations[which];
        this.activity.adapter.notifyDataSetChanged();
        this.activity.dismissDialogSafely(dialog);
    }
}
