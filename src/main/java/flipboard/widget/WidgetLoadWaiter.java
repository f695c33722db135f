/*
 * Collects bitmaps for a widget's image URLs as their downloads report state changes, and blocks
 * the updating thread until they finish. Loading and waiting both synchronize on this object, so
 * notify wakes the waiter.
 */
package flipboard.widget;

import flipboard.analytics.BitmapCache;
import flipboard.analytics.DownloadRequest;
import flipboard.analytics.LoadCallback;
import flipboard.analytics.LoadState;
import flipboard.analytics.NetworkManager;

import java.util.Map;

// Counts down pending image loads and lets a caller wait until they are done.
final class WidgetLoadWaiter extends LoadCallback {
    int pendingCount;
    final Map values;
    final FlipboardWidget widget;

    WidgetLoadWaiter(FlipboardWidget widget, Map values) {
        // One pending load per map entry; each Ready or finished failure lowers the count once.
        this.pendingCount = values.size();
        this.widget = widget;
        this.values = values;
    }

    @Override
    public final void onEvent(Object data, Object state, Object extra) {
        this.onLoadStateChanged((DownloadRequest) data, (LoadState) state);
    }

    private synchronized void onLoadStateChanged(DownloadRequest request, LoadState state) {
        switch (state) {
        case Ready:
            values.put(request.getUrl(), BitmapCache.instance.loadBitmap(request));
            pendingCount--;
            notify();
            break;
        default:
            // States ordered at or after Failed count as finished and have their request released;
            // earlier states are ignored.
            if(state.ordinal() >= LoadState.Failed.ordinal()) {
                request.release();
                pendingCount--;
                notify();
            }
        }
    }

    final synchronized void waitForLoads() {
        try {
            // Waits at most 20 seconds in one-second slices, and stops early once all loads are
            // done or the network drops.
            long remaining = 20000;
            long end = System.currentTimeMillis() + remaining;
            while (pendingCount > 0 && remaining > 0 && NetworkManager.instance.isConnected()) {
                wait(1000);
                remaining = end - System.currentTimeMillis();
            }
        }
        catch (InterruptedException e) {
            FlipboardWidget.log.warnThrowable(e);
        }
    }
}
