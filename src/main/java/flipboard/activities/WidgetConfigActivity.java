/*
 * Shows a single-choice dialog of widget update intervals each time the activity resumes,
 * preselecting the entry that matches the manager's stored interval and handing clicks and
 * dismissal to separate listeners.
 */
package flipboard.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.widget.FlipboardWidgetManager;

/**
 * Lets the user choose the widget's update interval.
 */
public class WidgetConfigActivity extends FlipboardActivity {

	@Override
	protected void onResume() {
		super.onResume();
		setResult(RESULT_CANCELED);
		FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance(this);
		final long interval = manager.getUpdateInterval();
		final int selection;
		// A negative interval maps to entry 1, zero to entry 0, under two hours to entry 1 and
		// anything longer to entry 2; for example, three hours selects entry 2.
		if (interval < 0) {
			selection = 1;
		} else if (interval == 0) {
			selection = 0;
		} else {
			selection = interval > 0 && interval < AlarmManager.INTERVAL_HOUR * 2 ?
				1 : 2;
		}
		AlertDialog.Builder builder = new CustomAlertDialogBuilder(this);
		builder.setTitle(getResources().getString(StringIds.widgetIntervalTitle));
		builder.setSingleChoiceItems(
			new String[]{
				getResources().getString(StringIds.widgetIntervalNone),
				getResources().getString(StringIds.widgetIntervalShort),
				getResources().getString(StringIds.widgetIntervalLong),
				},
			selection,
			new WidgetIntervalClickListener(this, manager));
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new WidgetConfigDismissListener(this));
		showDialogSafely(dialog);
	}
}
