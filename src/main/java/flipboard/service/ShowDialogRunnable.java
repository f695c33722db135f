/*
 * Hands an AlertDialog builder to an activity to show; run casts the activity to
 * FlipboardActivity, so any other activity type fails there.
 */
package flipboard.service;

import android.app.Activity;
import android.app.AlertDialog;

import flipboard.activities.FlipboardActivity;

/**
 * Shows the built dialog over the activity (on the main thread).
 */
final class ShowDialogRunnable implements Runnable {
    final Activity activity;
    final AlertDialog.Builder builder;

    /**
     * The MainApp argument is not kept.
     */
    ShowDialogRunnable(MainApp mainApp, Activity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public final void run() {
        ((FlipboardActivity) activity).showBuilderDialog(builder);
    }
}
