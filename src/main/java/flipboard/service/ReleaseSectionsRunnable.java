package flipboard.service;

/**
 * After an activity is gone, releases the sections no running FeedActivity shows.
 */
final class ReleaseSectionsRunnable implements Runnable {
    final MainApp owner;

    ReleaseSectionsRunnable(MainApp mainApp) {
        owner = mainApp;
    }

    @Override
    public final void run() {
        owner.finishFeedActivities();
    }
}
