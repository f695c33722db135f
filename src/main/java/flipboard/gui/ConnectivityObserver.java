package flipboard.gui;

import flipboard.service.MainApp;
import flipboard.util.Observer;

/**
 * Shows the page's offline indicator while the network is down.
 */
final class ConnectivityObserver implements Observer {
    final TOCPage page;

    ConnectivityObserver(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void onEvent(Object source, Object connected, Object wifi) {
        MainApp.instance.runOnMainThread(new OfflineIndicatorRunnable(page, Boolean.TRUE.equals(connected)));
    }
}
