/*
 * Runnable that updates one widget from the update service for a given start ID, passing in the
 * app widget manager and the shared FlipboardWidgetManager. finishUpdate runs in a finally block,
 * so the service learns the work ended even when the update throws.
 */
package flipboard.widget;

import android.appwidget.AppWidgetManager;

final class WidgetUpdateTask implements Runnable {
    final FlipboardWidget.UpdateService service;
    final FlipboardWidget widget;
    final int startId;
    final boolean forceUpdate;

    WidgetUpdateTask(FlipboardWidget.UpdateService service, FlipboardWidget widget, int startId, boolean forceUpdate) {
        this.service = service;
        this.widget = widget;
        this.startId = startId;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() {
        FlipboardWidget.UpdateService service = this.service;
        try {
            FlipboardWidget.updateWidget(widget, service, AppWidgetManager.getInstance(service), FlipboardWidgetManager.getInstance(service), startId, forceUpdate);
        } finally {
            service.finishUpdate();
        }
    }
}
