package flipboard.activities;

/**
 * Saves the section left behind if its toc item or flags changed.
 */
final class SectionSyncRunnable implements Runnable {
    final SectionActivity activity;

    SectionSyncRunnable(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.section.saveIfUpdated();
    }
}
