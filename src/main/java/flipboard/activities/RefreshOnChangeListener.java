/*
 * Event callback that calls the activity's handleNetworkReconnect when the second argument is
 * Boolean true. False does nothing, and a non-Boolean throws ClassCastException.
 */
package flipboard.activities;

import flipboard.util.DrawerEventCallback;

final class RefreshOnChangeListener implements DrawerEventCallback {
    final FlipboardActivity activity;

    RefreshOnChangeListener(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void onEvent(Object obj, Object obj2, Object obj3) {
        if (((Boolean) obj2).booleanValue()) {
            this.activity.handleNetworkReconnect();
        }
    }
}
