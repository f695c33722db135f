/*
 * Reacts only to account added or removed events, handing a BindTileRunnable for the page to the
 * main thread; other events, and the user and arg values, are ignored.
 */
package flipboard.gui;

import flipboard.service.MainApp;
import flipboard.service.SyncEvent;
import flipboard.util.Observer;

/**
 * Rebinds the page's profile header when the user's accounts change.
 */
final class UserObserver implements Observer {
    final TOCPage page;

    UserObserver(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void onEvent(Object user, Object event, Object arg) {
        if (event == SyncEvent.ACCOUNT_ADDED || event == SyncEvent.ACCOUNT_REMOVED) {
            MainApp.instance.runOnMainThread(new BindTileRunnable(page));
        }
    }
}
