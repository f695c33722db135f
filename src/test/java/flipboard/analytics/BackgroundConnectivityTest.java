/*
 * Pushes the running app through a loss and a return of connectivity using the platform's
 * connectivity broadcast. After each change it checks that the network manager's connected flag
 * and the download cache's suspended flag have followed. A quit broadcast then has to close the
 * TOC that first run opened.
 */
package flipboard.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import flipboard.activities.TOCActivity;
import flipboard.app.HostTestCase;
import flipboard.service.MainApp;

public class BackgroundConnectivityTest extends HostTestCase {
    /**
     * The no-connectivity extra is the inverse of the wanted state, so false sends "offline". The
     * settle gives the app's receivers time to run on the main looper before the caller asserts.
     */
    private static void connectivity(boolean connected) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected));
        settle(100);
    }

    @Test
    public void connectivityAndQuit() {
        TOCActivity toc = launchThroughFirstRun();
        connectivity(false);
        assertFalse(NetworkManager.instance.isConnected());
        assertTrue(DownloadCache.instance.suspended);
        connectivity(true);
        assertTrue(NetworkManager.instance.isConnected());
        assertFalse(DownloadCache.instance.suspended);
        MainApp.instance.sendQuitBroadcast();
        waitFor("the TOC to close", toc::isFinishing);
    }
}
