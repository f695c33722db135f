package flipboard.service;

import flipboard.util.DrawerEventCallback;

/**
 * Passes connectivity changes on to the cached remote files.
 */
final class NetworkConnectivityListener implements DrawerEventCallback {
    final MainApp owner;

    NetworkConnectivityListener(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void onEvent(Object source, Object arg1, Object arg2) {
        MainApp.handleNetworkChange(owner);
    }
}
