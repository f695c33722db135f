/*
 * Applies the update interval picked in the widget configuration dialog. It schedules updates
 * through the widget manager, returns RESULT_OK with the widget id when the launch intent has
 * extras, and then closes the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import flipboard.widget.FlipboardWidgetManager;

final class WidgetIntervalClickListener implements DialogInterface.OnClickListener {
    final FlipboardWidgetManager manager;
    final WidgetConfigActivity activity;

    WidgetIntervalClickListener(WidgetConfigActivity widgetconfigactivity, FlipboardWidgetManager flipboardwidgetmanager) {
        activity = widgetconfigactivity;
        manager = flipboardwidgetmanager;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Update interval in milliseconds: one hour, twelve hours, or 0 for any other choice
        long interval = 0L;
        switch (i) {
            case 1:
                // 3,600,000 ms is 60 × 60 × 1000, and 43,200,000 ms is twelve times that.
                interval = 3600000L;
                break;
            case 2:
                interval = 43200000L;
                break;
            default:
                break;
        }
        // Scheduling runs even when the launch intent has no extras.
        manager.scheduleUpdates(interval, true);
        Bundle extras = activity.getIntent().getExtras();
        // Without extras, no result is set, so the caller gets the activity's default result.
        if (extras != null) {
            // When the extra is missing, the widget id defaults to 0.
            int j = extras.getInt("appWidgetId", 0);
            Intent intent = new Intent();
            intent.putExtra("appWidgetId", j);
            // -1 is Activity.RESULT_OK.
            activity.setResult(-1, intent);
        }
        // Dismissing the dialog triggers WidgetConfigDismissListener, which finishes the activity.
        activity.dismissDialogSafely(dialoginterface);
    }
}
