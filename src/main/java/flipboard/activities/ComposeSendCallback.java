/*
 * Receives the result of sending a compose message. Both outcomes are handed to
 * appState.runOnMainThread, where runnables dismiss the sending dialog and then either finish the
 * activity or show an error alert.
 */
package flipboard.activities;

import flipboard.gui.BaseDialog;
import flipboard.json.JsonObject;
import flipboard.service.FlapCallback;

final class ComposeSendCallback implements FlapCallback {
    final ComposeActivity activity;
    final BaseDialog dialog;

    ComposeSendCallback(ComposeActivity composeactivity, BaseDialog basedialog) {
        activity = composeactivity;
        dialog = basedialog;
    }

    @Override
    public final void onSuccess(JsonObject jsonobject) {
        activity.appState.runOnMainThread(new ComposeSendSuccessRunnable(this));
    }

    @Override
    public final void onError(String s) {
        // The failure text is logged here; the user sees only the localized alert built by
        // ComposeSendErrorRunnable.
        ComposeActivity.logger.warn("Sending message failed: %s", s);
        activity.appState.runOnMainThread(new ComposeSendErrorRunnable(this));
    }
}
