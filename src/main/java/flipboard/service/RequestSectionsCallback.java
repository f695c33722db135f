/*
 * Receives the answer of a profile update and refreshes the current user's accounts when the
 * answer lists services. It then reports an UpdateResult to the callback, with the message on
 * failure.
 */
package flipboard.service;

import flipboard.config.SocialBlock;
import flipboard.util.DrawerEventCallback;

/**
 * Profile-update answer: the user's accounts take the updated profile and the callback gets
 * (owner, UpdateResult, error message).
 */
final class RequestSectionsCallback implements Listener {
    final MainApp owner;
    final DrawerEventCallback callback;

    RequestSectionsCallback(MainApp mainApp, DrawerEventCallback callback) {
        owner = mainApp;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(SocialBlock result) {
        // An answer without myServices leaves the accounts untouched but still counts as success.
        if (result.myServices != null) {
            owner.getUser().updateAccounts(result.myServices, result.myReadLaterServices);
        }
        callback.onEvent(owner, UpdateResult.SUCCEEDED, null);
    }

    @Override
    public final void onFailure(SocialBlock result, String message) {
        // FAILED_WITH_MESSAGE needs both a server answer and a message; a failure with a null
        // result, such as a lost connection, gives FAILED.
        if (result != null && message != null) {
            callback.onEvent(owner, UpdateResult.FAILED_WITH_MESSAGE, message);
        } else {
            callback.onEvent(owner, UpdateResult.FAILED, message);
        }
    }
}
