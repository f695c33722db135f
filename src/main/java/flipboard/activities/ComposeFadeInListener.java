/*
 * Ends a fade-out on the link preview by swapping in new text and fading it back in. It is
 * attached to the outgoing animation, so the text changes only once the old text is hidden.
 */
package flipboard.activities;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ComposeFadeInListener implements Animation.AnimationListener {
    final ComposeActivity activity;
    final String text;

    ComposeFadeInListener(ComposeActivity composeactivity, String s) {
        activity = composeactivity;
        text = s;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Fades alpha from 0 to 1 over 700 ms. setFillAfter keeps the view fully opaque once the
        // animation stops.
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(700L);
        fadeIn.setFillAfter(true);
        activity.linkPreview.setText(text);
        activity.linkPreview.startAnimation(fadeIn);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
