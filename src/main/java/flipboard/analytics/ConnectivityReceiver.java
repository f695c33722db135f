/*
 * Receives system connectivity broadcasts for NetworkManager, which registers it. Each broadcast
 * is turned into a connected flag and a Wi-Fi flag, which are passed to updateNetworkStatus with
 * the paused flag unchanged.
 */
package flipboard.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {
    final NetworkManager manager;

    ConnectivityReceiver(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // A missing EXTRA_NO_CONNECTIVITY counts as connected.
            boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            NetworkInfo otherNetwork = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

            // The other-network extra wins when present and the active network is asked only
            // without it; having no network at all means not Wi-Fi.
            NetworkInfo info = otherNetwork;
            if (info == null) {
                info = manager.connectivityManager.getActiveNetworkInfo();
            }

            boolean wifi = (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);

            manager.updateNetworkStatus(connected, manager.paused, wifi);
        }

        // The state is described for every received action, not only connectivity ones, whenever
        // network logging is enabled.
        if (NetworkManager.log.isEnabled())
            manager.logNetworkState(action);
    }
}
