/*
 * Timer task that writes a heap dump file into the given directory and then posts
 * HeapDumpDoneRunnable to the main thread so the progress dialog is closed and a message shown.
 */
package flipboard.activities;

import android.os.Debug;

import flipboard.gui.BaseDialog;

import java.io.IOException;
import java.util.TimerTask;

final class HeapDumpTask extends TimerTask {
    final DebugMenuListener owner;
    final String dumpDir;
    final BaseDialog dialog;

    HeapDumpTask(DebugMenuListener listener, String dumpDir, BaseDialog dialog) {
        super();
        this.owner = listener;
        this.dumpDir = dumpDir;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            // Short pause before dumping; an interrupt is reported and the dump still goes ahead.
            Thread.sleep(500L);
        } catch(InterruptedException e) {
            FlipboardActivity.activityLog.reportError(e);
        }

        try {
            // Written as dump.hprof under dumpDir; an IO failure is reported, and the completion
            // step below is posted either way.
            Debug.dumpHprofData(this.dumpDir + "/dump.hprof");
        } catch(IOException e) {
            FlipboardActivity.activityLog.reportError(e);
        }

        this.owner.activity.appState.runOnMainThread(new HeapDumpDoneRunnable(this));
    }
}
