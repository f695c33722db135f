/*
 * On SYNC_FAILED or SYNC_SUCCEEDED, asks the app to refresh this user's data when the user's uid
 * differs from the app's current user. All other events are ignored.
 */
package flipboard.service;

import flipboard.util.DrawerEventCallback;

final class SyncStateListener implements DrawerEventCallback {
    final User user;
    final MainApp app;

    SyncStateListener(User user, MainApp mainApp) {
        this.user = user;
        this.app = mainApp;
    }

    @Override
    public final void onEvent(Object obj, Object obj2, Object obj3) {
        // The second argument must be a SyncEvent; any other type makes this cast throw
        // ClassCastException.
        SyncEvent event = (SyncEvent) obj2;
        switch (event) {
            case SYNC_FAILED:
            case SYNC_SUCCEEDED:
                Object[] objArr = new Object[]{this, event};
                if (!this.user.uid.equals(this.app.getUser().uid)) {
                    this.app.refreshUserData(this.user);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
