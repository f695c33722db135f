/*
 * Runs on the main thread after a heap dump. Only when the activity is still resumed does it close
 * the progress dialog and show the completion message.
 */
package flipboard.activities;

final class HeapDumpDoneRunnable implements Runnable {
    final HeapDumpTask task;

    HeapDumpDoneRunnable(HeapDumpTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        if(task.owner.activity.isResumed()) {
            task.owner.activity.dismissDialogSafely(task.dialog);
            task.owner.activity.getDialogHelper().showMessage("Dump successful, use adb pull to get it");
        }
    }
}
