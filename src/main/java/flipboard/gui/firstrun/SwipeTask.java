/*
 * Animates one teaser flip on a 10 ms timer: the page rises and falls back over 1.5 seconds, then
 * is unlocked and released. It cancels itself as soon as the owning view records user interaction.
 */
package flipboard.gui.firstrun;

import flipboard.gui.flipper.Page;

import java.util.TimerTask;

final class SwipeTask extends TimerTask {
   final FlipTask parent;
   final Page target;
   private final float startVelocity;
   private final float acceleration;
   private long startTimeMillis;
   private float velocity;

   SwipeTask(FlipTask parent, Page target) {
      // startVelocity squared is 65, and the acceleration brings velocity to zero at 750 ms. At
      // 375 ms velocity is about -4.03, so the lift is 65 - 16.25 = 48.75 degrees.
      this.startVelocity = (float)(Math.sqrt(260.0D) / -2.0D);
      this.acceleration = this.startVelocity * -2.0F / 1500.0F;
      this.startTimeMillis = System.currentTimeMillis();
      this.parent = parent;
      this.target = target;
   }

   @Override
   public final void run() {
      if(this.parent.owner.userInteracted) {
         this.cancel();
      } else {
         long sinceStart = System.currentTimeMillis() - this.startTimeMillis;
         this.velocity = this.startVelocity + this.acceleration * (float)sinceStart;
         // Lifts the page by up to 65 degrees and lets it fall back within 1.5 seconds
         float newPosition = (float)(3.141592653589793D - (-1.0D * Math.pow((double)this.velocity, 2.0D) + 65.0D) / 57.295780181884766D);
         this.target.setPosition(newPosition);
         // Past 1500 ms the position is snapped back to exactly pi, since the last tick can
         // overshoot slightly.
         if(sinceStart > 1500L && !this.parent.owner.userInteracted) {
            this.cancel();
            this.parent.owner.setAnimating(false);
            this.target.setPosition(3.1415927F);
            this.target.setAnimating(false);
            this.target.isLocked = false;
            FirstRunFlipView owner = this.parent.owner;
            Page page = this.target;
            owner.releasePage();
         }
      }

   }
}
