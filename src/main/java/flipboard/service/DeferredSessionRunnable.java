/*
 * Runnable that, when run, refreshes the stored session user's data through the owning app.
 */
package flipboard.service;

final class DeferredSessionRunnable implements Runnable {
    final MainApp owner;
    final User session;

    DeferredSessionRunnable(MainApp mainApp, User session) {
        owner = mainApp;
        this.session = session;
    }

    @Override
    public final void run() {
        owner.refreshUserData(session);
    }
}
