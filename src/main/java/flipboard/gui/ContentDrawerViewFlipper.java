package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * Stack of content drawer pages: the root list at index 0 and each opened page after it. Going
 * back shows the page below and drops the one left.
 */
public class ContentDrawerViewFlipper extends ViewFlipper {
    public ContentDrawerViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isAtRoot() {
        return getDisplayedChild() == 0;
    }

    public final void goBack() {
        int current = getDisplayedChild();
        if (current > 0) {
            showPrevious();
            removeViews(current, getChildCount() - current);
        }
    }

    public final void goBackToRoot() {
        if (getChildCount() > 1) {
            setDisplayedChild(0);
            removeViews(1, getChildCount() - 1);
        }
    }

    /**
     * Back to the root page; callers clear the animations first when the jump shouldn't show.
     */
    public final void reset() {
        goBackToRoot();
    }

    /**
     * The page on top, or null when it is not a drawer list (e.g. the login page).
     */
    public final ContentDrawerView getCurrentDrawer() {
        View current = getCurrentView();
        return current instanceof ContentDrawerView && ((ContentDrawerView) current).listView != null ? (ContentDrawerView) current : null;
    }
}
