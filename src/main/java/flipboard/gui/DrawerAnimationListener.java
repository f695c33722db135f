/*
 * Feeds each frame of a ValueAnimator to the sliding drawer, unboxing the animated value, which
 * must be a Float or the cast fails.
 */
package flipboard.gui;

import android.animation.ValueAnimator;

final class DrawerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final MultiDirectionSlidingDrawer drawer;

    DrawerAnimationListener(MultiDirectionSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        drawer.onAnimationFrame(animation, (Float) animation.getAnimatedValue());
    }
}
