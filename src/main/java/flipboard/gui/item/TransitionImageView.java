/*
 * Shows one downloaded image that fills the container and animates its entry and exit with an
 * ImageTransitionAnimator posted to the view. The entry runs once, on the first layout with a
 * non-zero size. The exit is started by the caller.
 */
package flipboard.gui.item;

import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import flipboard.activities.DetailActivity;
import flipboard.config.Story;
import flipboard.gui.ContainerView;
import flipboard.gui.DownloadImageView;
import flipboard.json.FlipboardUri;

/**
 * The image detail screen: one image filling the view, which grows into place when shown and
 * shrinks away on exit.
 */
public final class TransitionImageView extends ContainerView {
    private static final float SMALL_SCALE = 0.8f;
    /**
     * Kept here for the posted animators to use, so it lives as long as the view.
     */
    final Matrix matrix = new Matrix();
    final DownloadImageView imageView;
    private boolean entered;

    public TransitionImageView(DetailActivity activity, Story item) {
        this(activity, imageUrl(item));
    }

    public TransitionImageView(DetailActivity activity, String url) {
        super(activity);
        imageView = new DownloadImageView(activity);
        imageView.setUrl(url);
        addView(imageView);
    }

    /**
     * Gives null when the story has no image, and the download view is handed that null url.
     */
    private static String imageUrl(Story item) {
        FlipboardUri url = item.getImage();
        return url != null ? url.toString() : null;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        imageView.layout(0, 0, w, h);
        // A zero width or height is skipped because the offsets would be zero, and the flag keeps
        // later relayouts from restarting the entry. Example: in a 1000 by 800 view the offset
        // fraction is 0.1, so the start offsets are 100 and 80 pixels.
        if (!entered && w > 0 && h > 0) {
            entered = true;
            // Grows from the centre, 80 % of the size, to fill the view.
            float offset = (1 - SMALL_SCALE) / 2;
            post(new ImageTransitionAnimator(this, new DecelerateInterpolator(), 1f, SMALL_SCALE, 0, w * offset, 0, h * offset));
        }
    }

    public final void startExitTransition() {
        float offset = (1 - SMALL_SCALE) / 2;
        // Same animator as the entry, with each scale and offset pair swapped and an accelerating
        // curve. It uses the current size, so it needs the view to have been laid out first.
        post(new ImageTransitionAnimator(this, new AccelerateInterpolator(), SMALL_SCALE, 1f, getWidth() * offset, 0, getHeight() * offset, 0));
    }
}
