/*
 * Removes one section from the current user's sections when run.
 */
package flipboard.gui;

import flipboard.service.MainApp;
import flipboard.service.Section;

final class RemoveSectionTask implements Runnable {
    final Section section;

    RemoveSectionTask(ContentDrawerView drawer, Section section) {
        this.section = section;
    }

    @Override
    public final void run() {
        // The user is read from MainApp when the task runs, not when it is made.
        MainApp.instance.getUser().removeSection(section);
    }
}
