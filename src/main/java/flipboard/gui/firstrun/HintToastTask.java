/*
 * Each timer run logs a usage event and shows the first-run swipe hint as a toast; the view's
 * context must be a FlipboardActivity.
 */
package flipboard.gui.firstrun;

import flipboard.activities.FlipboardActivity;
import flipboard.analytics.UsageEvent;
import flipboard.app.StringIds;
import flipboard.gui.ToastUtil;

import java.util.TimerTask;

final class HintToastTask extends TimerTask {
   final FirstRunFlipView view;

   HintToastTask(FirstRunFlipView view) {
      this.view = view;
   }

   @Override
   public final void run() {
      UsageEvent.sendEvent("FirstRun Hint Swipe", null);
      ToastUtil.showToast((FlipboardActivity)this.view.getContext(), this.view.getResources().getString(StringIds.first_run_hint));
   }
}
