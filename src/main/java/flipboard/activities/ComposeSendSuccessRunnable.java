/*
 * After a successful send, closes the sending dialog and then finishes the compose activity.
 */
package flipboard.activities;

final class ComposeSendSuccessRunnable implements Runnable {
    final ComposeSendCallback owner;

    ComposeSendSuccessRunnable(ComposeSendCallback composesendcallback) {
        owner = composesendcallback;
    }

    @Override
    public final void run() {
        owner.dialog.dismiss();
        owner.activity.finish();
    }
}
