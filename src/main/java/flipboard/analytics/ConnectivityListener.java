package flipboard.analytics;

import flipboard.util.DrawerEventCallback;

/**
 * Pauses the downloads when the connection goes and resumes them when it comes back. resume also
 * wakes the downloaders, so those that wait for Wi-Fi look again.
 */
final class ConnectivityListener implements DrawerEventCallback {
    final DownloadCache cache;

    ConnectivityListener(DownloadCache cache) {
        this.cache = cache;
    }

    @Override
    public final void onEvent(Object manager, Object onlineAndActive, Object wifi) {
        if (NetworkManager.instance.isConnected()) {
            cache.resume();
        } else {
            cache.pause();
        }
    }
}
