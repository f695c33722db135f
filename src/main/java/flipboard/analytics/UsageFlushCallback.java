/*
 * Idle-listener callback, registered in startTimers, that ignores its three arguments and asks the
 * uploader for a non-forced flush of pending files. The request is dropped unless a pending file
 * index has been assigned.
 */
package flipboard.analytics;

import flipboard.util.DrawerEventCallback;

final class UsageFlushCallback implements DrawerEventCallback {
    final UsageTracker owner;

    UsageFlushCallback(UsageTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object param1, Object param2, Object param3) {
        owner.uploader.requestFlush(false);
    }
}
