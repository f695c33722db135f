package flipboard.service;

import flipboard.config.SocialBlock;
import flipboard.util.DrawerEventCallback;

/**
 * Sign-in answer: the signed-in user becomes the current one and the callback gets (owner,
 * LoginResult, error message). A sign-in to another account than the device's current one is
 * reported as SWITCHAROO unless the request asked to forget the current account.
 */
final class RequestRemoteCallback implements Listener {
    final MainApp owner;
    final DrawerEventCallback callback;
    final boolean forgetCurrentAccount;

    RequestRemoteCallback(MainApp mainApp, DrawerEventCallback callback, boolean forgetCurrentAccount) {
        owner = mainApp;
        this.callback = callback;
        this.forgetCurrentAccount = forgetCurrentAccount;
    }

    @Override
    public final void onSuccess(SocialBlock result) {
        User user = owner.getUser();
        if (user.hasUid() && !user.uid.equals(String.valueOf(result.userId)) && !forgetCurrentAccount) {
            callback.onEvent(owner, LoginResult.SWITCHAROO, null);
            return;
        }
        signIn(owner, result);
        callback.onEvent(owner, LoginResult.SUCCEEDED, null);
    }

    @Override
    public final void onFailure(SocialBlock result, String message) {
        callback.onEvent(owner, LoginResult.FAILED, message);
    }

    /**
     * Makes the user of the answer the current one, with the accounts it lists. A guest user
     * keeps its sections and takes the uid.
     */
    static void signIn(MainApp owner, SocialBlock result) {
        String uid = String.valueOf(result.userId);
        User user = owner.getUser();
        if (!user.hasUid()) {
            user.setUid(uid);
        } else if (!user.uid.equals(uid)) {
            user = new User(uid);
            owner.setUser(user);
        }
        user.updateAccounts(result.myServices, result.myReadLaterServices);
    }
}
