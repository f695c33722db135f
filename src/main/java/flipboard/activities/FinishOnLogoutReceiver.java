/*
 * Broadcast receiver that finishes the FlipboardActivity it was built with whenever a broadcast it
 * is registered for arrives; the intent's contents are never inspected.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


final class FinishOnLogoutReceiver extends BroadcastReceiver {
    final FlipboardActivity activity;

    FinishOnLogoutReceiver(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object[] args = {this.activity};
        this.activity.finish();
    }
}
