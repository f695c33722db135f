/*
 * Timer task that posts the user's pending state when the network is connected. Offline, it does
 * nothing and leaves the pending state and the task registration as they were.
 */
package flipboard.service;

import flipboard.config.ListBlock;
import flipboard.analytics.NetworkManager;

import java.util.TimerTask;

final class SyncTimerTask extends TimerTask {
    final User manager;

    SyncTimerTask(User this$0) {
        this.manager = this$0;
    }

    @Override
    public final void run() {
        if (NetworkManager.instance.isConnected()) {
            synchronized (this.manager.lock) {
                // Only the currently registered task posts, so a replaced task that still fires
                // does nothing. The pending fields are taken and cleared before posting.
                if (this == this.manager.syncTimerTask) {
                    this.manager.syncTimerTask = null;
                    ListBlock pendingState = this.manager.pendingState;
                    long pendingStateTime = this.manager.pendingStateTime;
                    this.manager.pendingState = null;
                    this.manager.pendingStateTime = 0L;
                    this.manager.postUserState(pendingState, pendingStateTime, true);
                }
            }
        }
    }
}
