/*
 * Routes a click on a dialog list item to the listener at the same position in the list, with the
 * dialog and index passed through unchanged.
 */
package flipboard.activities;

import android.content.DialogInterface;

import java.util.List;

final class MenuChoiceClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final List listeners;

    MenuChoiceClickListener(FeedActivity feedActivity, List list) {
        this.activity = feedActivity;
        this.listeners = list;
    }

    /**
     * Every index the dialog can report must have a DialogInterface.OnClickListener in the list;
     * otherwise get or the cast throws.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((DialogInterface.OnClickListener) this.listeners.get(which)).onClick(dialog, which);
    }
}
