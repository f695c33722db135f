/*
 * VideoView that toggles the activity's media controller on each touch. An open controller is
 * hidden; a closed one is shown for 5000 ms before it hides again.
 */
package flipboard.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.VideoView;

final class VideoViewWithControls extends VideoView {
    final VideoActivity activity;

    VideoViewWithControls(VideoActivity videoactivity, Context context) {
        super(context);
        activity = videoactivity;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        if (activity.mediaController.isShowing())
            activity.mediaController.hide();
        else
            activity.mediaController.show(5000);
        // Returning false leaves the touch unconsumed, so this view gets no further events of that
        // gesture. The toggle runs once per gesture start.
        return false;
    }

    @Override
    protected final void onMeasure(int i, int j) {
        // Measuring is left to VideoView unchanged.
        super.onMeasure(i, j);
    }
}
