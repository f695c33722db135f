/*
 * Forwards the second event argument, cast to SyncEvent, to TOCActivity.onSyncEvent. The other two
 * arguments are ignored.
 */
package flipboard.activities;

import flipboard.service.SyncEvent;
import flipboard.util.DrawerEventCallback;

/**
 * Passes observed sync events on to the TOC activity.
 */
final class TocUpdateCallback implements DrawerEventCallback {

    final TOCActivity activity;

    TocUpdateCallback(TOCActivity tocActivity) {
        super();
        this.activity = tocActivity;
    }

    @Override
    public final void onEvent(Object o1, Object o2, Object o3) {
        // Any other type in this argument throws ClassCastException.
        this.activity.onSyncEvent((SyncEvent) o2);
    }

}
