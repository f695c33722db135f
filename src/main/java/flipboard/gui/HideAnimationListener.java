/*
 * Finishes the search cancel button's slide-out. The button is set to GONE (8) only when the
 * animation ends, so it stays visible while it moves off screen; the start and repeat callbacks do
 * nothing.
 */
package flipboard.gui;

import android.view.animation.Animation;

final class HideAnimationListener
    implements android.view.animation.Animation.AnimationListener {

    final SearchController controller;

    @Override
    public final void onAnimationEnd(Animation animation) {
        controller.toggleButton.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    HideAnimationListener(SearchController searchcontroller) {
        controller = searchcontroller;
    }
}
