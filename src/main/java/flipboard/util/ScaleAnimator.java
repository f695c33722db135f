package flipboard.util;

import android.animation.ValueAnimator;

/**
 * Animates a Scalable from its current scale to a target scale; starts when created. A duration
 * of 0 sets the target at once.
 */
public final class ScaleAnimator implements ValueAnimator.AnimatorUpdateListener {
	final Scalable target;

	public ScaleAnimator(Scalable target, float toScale, int duration) {
		this.target = target;
		if (duration <= 0 || target.getScale() == toScale) {
			target.setScale(toScale);
			return;
		}
		ValueAnimator animator = ValueAnimator.ofFloat(target.getScale(), toScale);
		animator.setDuration(duration);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		target.setScale((Float) animation.getAnimatedValue());
	}
}
