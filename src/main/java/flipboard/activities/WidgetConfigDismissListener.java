/*
 * Finishes the widget configuration activity whenever its dialog is dismissed.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class WidgetConfigDismissListener implements DialogInterface.OnDismissListener {
    final WidgetConfigActivity activity;

    WidgetConfigDismissListener(WidgetConfigActivity widgetconfigactivity) {
        activity = widgetconfigactivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        // This includes dismissals made by WidgetIntervalClickListener after a choice and closings
        // by back or an outside tap.
        activity.finish();
    }
}
