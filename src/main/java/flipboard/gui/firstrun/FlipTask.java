/*
 * Each run, while ScreenshotPool.instance exists and the user has not interacted, it gives the
 * first two pages their bitmaps if they need upload, starts a flip to the next page, and hands it
 * to a SwipeTask ticking every 10 ms.
 */
package flipboard.gui.firstrun;

import flipboard.gui.flipper.FlipDirection;
import flipboard.gui.flipper.Page;
import flipboard.gui.flipper.ScreenshotPool;

import java.util.TimerTask;

final class FlipTask extends TimerTask {
   final FirstRunFlipView owner;
   private TimerTask currentFlip;

   FlipTask(FirstRunFlipView owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if(ScreenshotPool.instance != null && !this.owner.userInteracted) {
         if(this.owner.renderer.getPage(0).needsUpload) {
            this.owner.renderer.getPage(0).setBitmap(FirstRunFlipView.getFirstPageContent(this.owner));
         }

         if(this.owner.renderer.getPage(1).needsUpload) {
            this.owner.renderer.getPage(1).setBitmap(FirstRunFlipView.getSecondPageContent(this.owner));
         }

         Page page = FirstRunFlipView.startAutoFlip(this.owner, FlipDirection.NEXT);
         if(page != null) {
            page.setAnimating(true);
            // cancel locks the same monitor, so it cannot run between creating the swipe and
            // scheduling it, and it always stops the swipe that was started. The recheck skips
            // scheduling once the user has interacted.
            synchronized(this) {
               this.currentFlip = new SwipeTask(this, page);
               if(!this.owner.userInteracted) {
                  this.owner.timer.scheduleAtFixedRate(this.currentFlip, 0L, 10L);
               }
            }
         }
      }
   }

   @Override
   public final synchronized boolean cancel() {
      if(this.currentFlip != null) {
         this.currentFlip.cancel();
         this.currentFlip = null;
      }

      return super.cancel();
   }
}
