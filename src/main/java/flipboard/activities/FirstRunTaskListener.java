/*
 * Observes the section loads started during first run and decides what happens when all of them
 * stop. Of the EXCEPTION events the sections report, only the first is kept. A false IN_PROGRESS
 * event ends a section: it unregisters the listener and counts that section. When the count
 * reaches taskCount and finished is false, the building dialog closes. The kept exception and
 * whether any items arrived then choose between a server alert, silence, an error dialog, or
 * moving on to TOCActivity.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.config.Story;
import flipboard.service.FeedUpdater;
import flipboard.service.FlapException;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.service.ServiceDownException;
import flipboard.util.DrawerEventCallback;

final class FirstRunTaskListener implements DrawerEventCallback {
    /**
     * Number of sections expected to report. It is not assigned in this class and is compared
     * against completedCount.
     */
    int taskCount;
    int completedCount;
    Exception exception;
    boolean hasNewItems;
    /**
     * Set by FirstRunDialog on cancel; while it is true, reaching the count does nothing.
     */
    boolean finished;
    final FirstRunActivity activity;

    FirstRunTaskListener(FirstRunActivity firstRunActivity) {
        this.activity = firstRunActivity;
    }

    @Override
    public final void onEvent(Object obj, Object obj2, Object obj3) {
        Section section = (Section) obj;
        switch ((SectionEvent) obj2) {
            case EXCEPTION:
                // Only the first exception is kept, so a later failure cannot replace the one that
                // decides the outcome.
                if (this.exception == null) {
                    this.exception = (Exception) obj3;
                    return;
                }
                return;
            case IN_PROGRESS:
                // A true IN_PROGRESS event is ignored. A false one stops observing the section, so
                // a later event cannot count it twice.
                if (!((Boolean) obj3).booleanValue()) {
                    section.removeObserver(this);
                    this.completedCount++;
                    // The value is OR-accumulated, so one section with items is enough.
                    this.hasNewItems |= section.hasItems();
                    Object[] progress = {this.completedCount, this.taskCount, this.finished};
                    // Example: with taskCount 3 and no cancel, the third false IN_PROGRESS event
                    // enters this block.
                    if (this.completedCount == this.taskCount && !this.finished) {
                        this.activity.dismissBuildingDialog();
                        // A FlapException that carries an "alert" story with text shows that story
                        // as an alert. Any other FlapException ends the flow with no dialog.
                        if (this.exception instanceof FlapException) {
                            Story story = ((FlapException) this.exception).item;
                            if (story != null && story.type != null && story.type.equals("alert") && story.text != null) {
                                this.activity.appState.runOnMainThread(new ShowAlertRunnable(this, story));
                            }
                            return;
                        } else if (!(this.exception instanceof ServiceDownException)) {
                            if (this.hasNewItems) {
                                this.activity.appState.clearFirstLaunch();
                                FeedUpdater feedUpdater = this.activity.appState.getBaseManager().createFeedUpdater(this.activity.appState.getUser());
                                // The loop starts at index 2, so the first two entries of
                                // excludedItems are never added to the updater. Each section is
                                // added with a null second argument.
                                for (int i = 2; i < this.activity.excludedItems.size(); i++) {
                                    feedUpdater.addSection((Section) this.activity.excludedItems.get(i), null);
                                }
                                // The updater starts before TOCActivity opens and this activity
                                // finishes.
                                feedUpdater.start();
                                this.activity.startActivity(new Intent(this.activity, TOCActivity.class));
                                this.activity.finish();
                                this.activity.dismissBuildingDialog();
                                return;
                            }
                            this.activity.appState.runOnMainThread(new ShowErrorDialogRunnable(this));
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
