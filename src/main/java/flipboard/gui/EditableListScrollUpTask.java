/*
 * Timer tick for the upward auto-scroll; hands the work to the main thread, since the list view
 * may only be changed there.
 */
package flipboard.gui;

import flipboard.service.MainApp;

import java.util.TimerTask;

final class EditableListScrollUpTask extends TimerTask {
    final EditableListView listView;

    EditableListScrollUpTask(EditableListView l) {
        this.listView = l;
    }

    @Override
    public final void run() {
        MainApp.instance.runOnMainThread(new EditableListScrollUpRunnable(this));
    }
}
