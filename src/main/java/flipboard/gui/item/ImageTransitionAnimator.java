/*
 * Animates an image view's matrix from a start scale and offset to an end scale and offset over
 * 200 ms. Each run computes eased progress, rebuilds the matrix as scale then translate, applies
 * it, and posts itself again on the view until progress reaches 1. The clock starts when the
 * object is built, so any delay before the first post counts against the 200 ms.
 */
package flipboard.gui.item;

import android.view.animation.Interpolator;

final class ImageTransitionAnimator implements Runnable {
    final TransitionImageView view;

    final float duration;
    final Interpolator interpolator;
    final float endScale;
    final float startScale;
    final float endX;
    final float startX;
    final float endY;
    final float startY;
    long startTime;

    ImageTransitionAnimator(TransitionImageView view, Interpolator paramInterpolator, float endScale, float startScale, float endX, float startX, float endY, float startY) {
        this.view = view;
        this.duration = 200.0F;
        this.interpolator = paramInterpolator;
        this.endScale = endScale;
        this.startScale = startScale;
        this.endX = endX;
        this.startX = startX;
        this.endY = endY;
        this.startY = startY;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void run() {
        // Elapsed time is clamped to 1: 100 ms elapsed gives 0.5, and anything past 200 ms gives
        // 1, which stops the reposting.
        float progress = Math.min(1.0F, (float)(System.currentTimeMillis() - this.startTime) / this.duration);
        float f = this.interpolator.getInterpolation(progress);
        float scaleDelta = (this.endScale - this.startScale) * f;
        float xDelta = (this.endX - this.startX) * f;
        // With a linear interpolator at 0.5 and a scale going from 1 to 2, scaleDelta is 0.5 and
        // the applied scale is 1.5; f is reused here to hold the y offset delta.
        f *= this.endY - this.startY;
        // The matrix is reset first so each frame starts from identity instead of compounding the
        // previous frame's scale and translation.
        this.view.matrix.reset();
        this.view.matrix.postScale(scaleDelta + startScale, scaleDelta + startScale);
        this.view.matrix.postTranslate(xDelta + startX, f + startY);
        this.view.imageView.setImageMatrix(this.view.matrix);
        if (progress < 1.0F) {
            this.view.post(this);
        }
    }
}
