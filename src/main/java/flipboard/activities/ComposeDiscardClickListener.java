/*
 * Handles the discard confirmation by calling the compose activity's superOnBackPressed, which
 * leaves the compose screen.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ComposeDiscardClickListener implements DialogInterface.OnClickListener {
    final ComposeActivity activity;

    ComposeDiscardClickListener(ComposeActivity composeactivity) {
        activity = composeactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The button index is ignored, so any button wired to this listener discards.
        activity.superOnBackPressed();
    }
}
