/*
 * Skip button on the sign-in page: unless a touch drag is in progress, it gives haptic feedback
 * and flips to the next page.
 */
package flipboard.gui.firstrun;

import android.view.View;

import flipboard.service.MainApp;

final class SkipClickListener implements View.OnClickListener {
   final FirstRunFlipView view;

   SkipClickListener(FirstRunFlipView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View v) {
      if(!MainApp.instance.isTouchDragging()) {
         v.performHapticFeedback(1);
         this.view.flipNext();
      }

   }
}
