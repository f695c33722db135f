package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Message shown over a section page that has no items.
 */
public class NoContentView extends FrameLayout {
    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : INVISIBLE);
    }
}
