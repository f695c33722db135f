/*
 * Runnable that, when run, calls the static FirstRunActivity.addSelectedSections on the activity
 * it holds.
 */
package flipboard.activities;

final class FirstRunRefreshRunnable implements Runnable {
    final FirstRunActivity activity;

    FirstRunRefreshRunnable(FirstRunActivity firstRunActivity) {
        this.activity = firstRunActivity;
    }

    @Override
    public final void run() {
        FirstRunActivity.addSelectedSections(this.activity);
    }
}
