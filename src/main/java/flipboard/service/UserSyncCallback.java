/*
 * Handles the reply to the fetch started by syncWithCallback. A successful reply that is empty or
 * older than the local revision leads to a push of the local state; otherwise it is applied, and a
 * feed sync follows if accounts changed. The status then becomes SYNC_SUCCEEDED. A failed reply
 * goes to onError, which sets SYNC_FAILED.
 */
package flipboard.service;

import flipboard.config.ListBlock;

final class UserSyncCallback implements ResponseCallback {
    final User user;

    UserSyncCallback(User user) {
        this.user = user;
    }

    @Override
    public void onSuccess(Object responseObject) {
        ListBlock serverUserState = (ListBlock) responseObject;
        if (serverUserState.success) {
            if (serverUserState.isEmpty()) {
                user.syncUserState(null);
            } else if (serverUserState.getRevision() < user.getUserStateId()) {
                user.syncUserState(null);
            } else {
                boolean accountsChanged = user.applyUserState(serverUserState);
                if (accountsChanged) {
                    user.syncSections(false);
                }
            }
            user.setSyncStatus(SyncEvent.SYNC_SUCCEEDED);
        } else {
            // String.valueOf turns a null error message into the text "null".
            onError(String.valueOf(serverUserState.errorMessage));
        }
    }

    @Override
    public void onError(String error) {
        user.setSyncStatus(SyncEvent.SYNC_FAILED);
    }
}
