package flipboard.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import flipboard.service.MainApp;

public class FlipboardWidgetManager$AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MainApp.instance.getUser().syncUserStateThrottled(21600000L)) { // 6 hours
            return;
        }

        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance(context);
        // Disable updates if no widgets are currently attached.
        if (manager.updateWidgets(false) == 0) {
            // Passing false keeps the user's stored interval. A throttled result of -1 leaves the
            // alarm running.
            manager.scheduleUpdates(-1, false);
        }
    }
}
