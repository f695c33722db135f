package flipboard.service;

/**
 * Lets the next login prompt show.
 */
final class ResetRunnable implements Runnable {
    final MainApp owner;

    ResetRunnable(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void run() {
        MainApp.clearLoginPending(owner);
    }
}
