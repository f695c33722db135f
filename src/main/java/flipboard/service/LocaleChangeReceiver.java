package flipboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The device locale changed: the localized remote files and the content guide are fetched again.
 */
final class LocaleChangeReceiver extends BroadcastReceiver {
    final MainApp owner;

    LocaleChangeReceiver(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.refreshAll();
    }
}
