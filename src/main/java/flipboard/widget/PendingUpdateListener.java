/*
 * Connectivity listener for deferred updates: when the network reports connected and the manager's
 * updatePending flag is set, it clears the flag and forces a widget update past the one-minute
 * limit.
 */
package flipboard.widget;

import flipboard.analytics.NetworkManager;
import flipboard.util.DrawerEventCallback;

final class PendingUpdateListener implements DrawerEventCallback {
    final FlipboardWidgetManager manager;

    PendingUpdateListener(FlipboardWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(Object sender, Object event, Object extra) {
        NetworkManager manager = (NetworkManager) sender;
        if (manager.isConnected()) {
            if (this.manager.updatePending) {
                this.manager.updatePending = false;
                this.manager.updateWidgets(true);
            }
        }
    }
}
