/*
 * Runs UpdateSectionPositionsTask in an app transaction on the sections table. That task writes
 * each listed section's current position to its row.
 */
package flipboard.service;

import java.util.List;

final class SaveSectionPositionsRunnable implements Runnable {
    final List sections;
    final User user;

    SaveSectionPositionsRunnable(User user, List list) {
        this.user = user;
        this.sections = list;
    }

    @Override
    public final void run() {
        MainApp.instance.runInTransaction("sections", new UpdateSectionPositionsTask(this));
    }
}
