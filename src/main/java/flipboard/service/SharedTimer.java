/*
 * Daemon timer shared by the app; cancel only logs a warning and leaves the timer running.
 */
package flipboard.service;

import java.util.Timer;

final class SharedTimer extends Timer {
    final MainApp owner;

    SharedTimer(MainApp mainApp) {
        super(true);
        owner = mainApp;
    }

    @Override
    public final void cancel() {
        MainApp.serviceLog.warn("It is an error to cancel this shared timer, dudes: %T", 0);
    }
}
