/*
 * Background thread that makes sure the remote config file is loaded before the activity moves on
 * to the given result intent. If the file is already loaded it proceeds at once. Otherwise it
 * requires a network connection, posts a wait dialog to the main thread, and polls the loader
 * until the file loads, the activity reports stopped, or 30 seconds pass. It then dismisses the
 * dialog and either proceeds or shows a load-failed error.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.StringIds;
import flipboard.gui.BaseDialog;
import flipboard.analytics.NetworkManager;
import flipboard.service.CachedRemoteFile;
import flipboard.service.MainApp;

import java.util.concurrent.atomic.AtomicReference;

final class ConfigLoadThread extends Thread {
    final InitialConfigLoadActivity activity;
    final CachedRemoteFile loader;
    final MainApp session;
    final Intent resultIntent;

    ConfigLoadThread(InitialConfigLoadActivity activity, CachedRemoteFile loader, MainApp session, Intent resultIntent) {
        super();
        this.activity = activity;
        this.loader = loader;
        this.session = session;
        this.resultIntent = resultIntent;
    }

    @Override
    public final void run() {
        (new Object[1])[0] = this.loader.isLoaded();
        if(!this.loader.isLoaded()) {
            // With no connection and no loaded file, the error dialog is the only outcome and the
            // intent is never started.
            if(!NetworkManager.instance.isConnected()) {
                InitialConfigLoadActivity.showErrorDialog(this.activity, StringIds.noNetworkMessage);
                return;
            }
            AtomicReference dialogRef = new AtomicReference();
            this.session.runOnMainThread(new ShowWaitDialogRunnable(this, dialogRef));

            // Wait up to 30 seconds, re-checking every 4 seconds
            try {
                long current = System.currentTimeMillis();
                long timeoutAt = current + 30000L;
                while(!this.activity.stopped && !this.loader.isLoaded() && current < timeoutAt) {
                    // Each wait is given a deadline four seconds past the last reading. Starting
                    // at t=0, checks fall near 4, 8 … 28 s, and the loop stops once current
                    // reaches 30 s.
                    this.loader.waitUntilLoaded(current + 4000L);
                    current = System.currentTimeMillis();
                }
            }
            catch(InterruptedException e) {
            }

            // The dialog is created by a main-thread runnable, so it may still be null here if
            // that runnable has not run; in that case there is nothing to dismiss.
            if(dialogRef.get() != null) {
                ((BaseDialog)dialogRef.get()).dismiss();
                dialogRef.set(null);
            }

            // Reached after a timeout, a stop or an interrupt; all three end here unless the file
            // finished loading meanwhile.
            if(!this.loader.isLoaded()) {
                InitialConfigLoadActivity.showErrorDialog(this.activity, StringIds.configLoadFailedMessage);
                return;
            }
        }

        InitialConfigLoadActivity.proceedToIntent(this.activity, this.resultIntent);
    }
}
