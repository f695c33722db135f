package flipboard.service;

import flipboard.config.SocialBlock;
import flipboard.util.DrawerEventCallback;

/**
 * Create-account answer: the new user becomes the current one and the callback gets (owner,
 * RequestResult, error message).
 */
final class RequestContentCallback implements Listener {
    final MainApp owner;
    final DrawerEventCallback callback;

    RequestContentCallback(MainApp mainApp, DrawerEventCallback callback) {
        owner = mainApp;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(SocialBlock result) {
        RequestRemoteCallback.signIn(owner, result);
        callback.onEvent(owner, RequestResult.SUCCEEDED, null);
    }

    @Override
    public final void onFailure(SocialBlock result, String message) {
        // The server's own message is shown; without an answer the failure is plain.
        if (result != null && message != null) {
            callback.onEvent(owner, RequestResult.FAILED_WITH_MESSAGE, message);
        } else {
            callback.onEvent(owner, RequestResult.FAILED, message);
        }
    }
}
