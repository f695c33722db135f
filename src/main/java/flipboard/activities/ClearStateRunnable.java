/*
 * Runnable that switches the app state of the FirstRunActivity, reached through the listener's
 * activity field, to guest.
 */
package flipboard.activities;

final class ClearStateRunnable implements Runnable {
    final FirstRunTaskListener listener;

    ClearStateRunnable(FirstRunTaskListener firstRunTaskListener) {
        this.listener = firstRunTaskListener;
    }

    @Override
    public final void run() {
        this.listener.activity.appState.switchToGuest();
    }
}
