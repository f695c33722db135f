/*
 * Handles a reset of the user's sections. It moves the manager's observer from the old cover
 * stories section to the new one, forgets the shown stories, forces a widget update and
 * reschedules the alarm.
 */
package flipboard.widget;

import flipboard.service.MainApp;
import flipboard.service.SyncCommand;
import flipboard.util.DrawerEventCallback;

final class SectionResetListener implements DrawerEventCallback {
    final FlipboardWidgetManager manager;

    SectionResetListener(FlipboardWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(Object data, Object errorcode, Object extra) {
        SyncCommand event = (SyncCommand) errorcode;
        if(event == SyncCommand.RESET_SECTIONS) {
            // Re-attach to the current section after resetting
            // the sections list.
            this.manager.currentSection.removeObserver(this.manager);
            this.manager.currentSection = MainApp.instance.getUser().getCoverStoriesSection();
            this.manager.currentSection.addObserver(this.manager);

            this.manager.resetState();
            // Fall back to updating every 4 hours; no alarm
            // while syncing is turned off.
            if (this.manager.updateWidgets(true) > 0) {
                long interval = this.manager.getUpdateInterval();
                // When widgets exist, the saved interval is used, and a negative value becomes
                // 14400000 ms, four hours. While syncing is off, or when no widgets exist, the
                // alarm is cancelled, and the saved setting is never changed.
                if (interval < 0) {
                    interval = 14400000;
                }
                this.manager.scheduleUpdates(!FlipboardWidgetManager.isSyncEnabled() ? -1 : interval, false);
            } else {
                this.manager.scheduleUpdates(-1, false);
            }
        }
    }
}
