/*
 * Search listener for the debug menu that ignores results and completion and only logs errors, as
 * warnings, through the shared activity log.
 */
package flipboard.activities;

import flipboard.config.FullItem;
import flipboard.service.SearchListener;

final class ExceptionLoggingListener implements SearchListener {
    final DebugMenuListener owner;

    ExceptionLoggingListener(DebugMenuListener listener) {
        super();
        owner = listener;
    }

    @Override
    public final void onResult(FullItem item) {
        (new Object[1])[0] = item;
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onError(Throwable e) {
        FlipboardActivity.activityLog.warn("Unexpected exception: %E", e);
    }
}
