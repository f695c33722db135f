/*
 * Posts the user's pending state, with its time and false, when there is one. Otherwise, if this
 * user's uid differs from the app's current user, the app refreshes this user's data.
 */
package flipboard.service;

final class RefreshUserDataRunnable implements Runnable {
    final User user;
    final MainApp app;

    RefreshUserDataRunnable(User user, MainApp mainApp) {
        this.user = user;
        this.app = mainApp;
    }

    @Override
    public final void run() {
        if (this.user.pendingState != null) {
            this.user.postUserState(this.user.pendingState, this.user.pendingStateTime, false);
        } else if (!this.user.uid.equals(this.app.getUser().uid)) {
            this.app.refreshUserData(this.user);
        }
    }
}
