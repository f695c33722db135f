/*
 * Widget row that describes the widget update interval in three bands and opens
 * WidgetConfigActivity when tapped, with no transition animation.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.StringIds;
import flipboard.widget.FlipboardWidgetManager;

final class WidgetItem extends SettingsItem {

    final SettingsActivity activity;

    WidgetItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    final String getSubtitle() {
        long refreshInterval = FlipboardWidgetManager.getInstance(activity).getUpdateInterval();
        // Intervals above 36000000 get the long label, other positive intervals get the short
        // label, and zero or negative gets the off label. Example: exactly 36000000 gives the
        // short label.
        return refreshInterval > 36000000L ? activity.getResources().getString(StringIds.widgetIntervalLong) : refreshInterval > 0L ? activity.getResources().getString(StringIds.widgetIntervalShort) : activity.getResources().getString(StringIds.widgetIntervalOff);
    }

    @Override
    public final void reset() {
        Intent intent = new Intent(activity, WidgetConfigActivity.class);

        activity.startActivity(intent);
        // Passing 0 for both the enter and exit animation turns off the transition.
        activity.overridePendingTransition(0, 0);
    }

}
