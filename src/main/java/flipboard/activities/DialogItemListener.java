/*
 * Forwards a dialog item click to the listener stored at the same index in the list. Position i
 * must therefore hold an OnClickListener for item i; a shorter list throws
 * IndexOutOfBoundsException.
 */
package flipboard.activities;

import android.content.DialogInterface;

import java.util.List;

final class DialogItemListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final List listeners;

    DialogItemListener(FeedActivity feedActivity, List list) {
        this.activity = feedActivity;
        this.listeners = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((DialogInterface.OnClickListener) this.listeners.get(i)).onClick(dialogInterface, i);
    }
}
