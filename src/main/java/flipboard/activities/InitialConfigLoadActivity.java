package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;

import flipboard.service.CachedRemoteFile;
import flipboard.service.MainApp;

import java.util.concurrent.atomic.AtomicReference;

public class InitialConfigLoadActivity extends FlipboardActivity {
    boolean stopped;

    // Shows the error message, then two seconds later closes it and quits.
    static void showErrorDialog(InitialConfigLoadActivity activity, int message) {
        // The dialog and the two-second close share this reference, so the close finds the
        // dialog that was shown.
        AtomicReference result = new AtomicReference();
        activity.appState.runOnMainThread(new ShowMessageDialogRunnable(activity, message, result));
        activity.appState.runOnMainThreadDelayed(2000, new DismissAndFinishRunnable(activity, result));
    }

    // Clears the pending intent and continues to it once the config is available.
    static void proceedToIntent(InitialConfigLoadActivity activity, Intent intent) {
        // The pending intent is cleared before starting it, so a later pass through this activity
        // cannot start it again.
        activity.appState.finishInitialLoad();
        activity.appState.setPendingIntent(null);
        activity.startActivity(intent);
        activity.finish();
    }

    static boolean cancelLoad(InitialConfigLoadActivity activity) {
        activity.stopped = true;
        return true;
    }

    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void onResume() {
        super.onResume();
        MainApp app = MainApp.instance;
        Intent intent = app.getPendingIntent();
        // Reaching this activity with no pending intent just closes it.
        if (intent == null) {
            finish();
        } else {
            CachedRemoteFile file = app.getCacheEntry("config.json", null);
            // Drops the QUIT receiver, so that broadcast no longer finishes this activity during
            // the load.
            unregisterAllReceivers();
            // Clears the launch flags carried by the stored intent before it is started again.
            intent.setFlags(0);
            (new ConfigLoadThread(this, file, app, intent)).start();
        }
    }

    public void onStop() {
        stopped = true;
        super.onStop();
    }
}
