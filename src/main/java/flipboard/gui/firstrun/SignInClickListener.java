/*
 * Opens the login screen from the sign-in button. Taps during a touch drag are ignored; otherwise
 * it gives haptic feedback, logs a usage event and starts LoginActivity for a result with request
 * code 1. The context must be an Activity.
 */
package flipboard.gui.firstrun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import flipboard.activities.LoginActivity;
import flipboard.analytics.UsageEvent;
import flipboard.service.MainApp;

final class SignInClickListener implements View.OnClickListener {
   final FirstRunFlipView view;
   final Context context;

   SignInClickListener(FirstRunFlipView view, Context context) {
      this.view = view;
      this.context = context;
   }

   @Override
   public final void onClick(View v) {
      if(!MainApp.instance.isTouchDragging()) {
         v.performHapticFeedback(1);
         Activity activity = (Activity)this.context;
         UsageEvent.sendEvent("FirstRun SignIn", null);
         activity.startActivityForResult(new Intent(this.context, LoginActivity.class), 1);
      }

   }
}
