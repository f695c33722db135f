/*
 * Runs on the app timer after NetworkManager's idle delay, marks the manager idle, and notifies
 * its idle listeners with null arguments only while it is connected.
 */
package flipboard.analytics;

import java.util.TimerTask;

final class IdleTimerTask extends TimerTask {
    final NetworkManager manager;

    IdleTimerTask(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // idle is set even when disconnected; cancelIdleTimer is what clears it.
        manager.idle = true;

        if (manager.connected) {
            if (NetworkManager.log.isEnabled()) {
                manager.logNetworkState("network idle, notifying");
            }
            manager.idleListeners.notifyObservers(null, null);
        } else if (NetworkManager.log.isEnabled()) {
            manager.logNetworkState("network idle, not connected");
        }
    }
}
