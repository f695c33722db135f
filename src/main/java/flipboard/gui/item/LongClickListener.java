package flipboard.gui.item;

import android.view.View;

/**
 * Long presses on the flipmag page are swallowed, except the one that selectText lets through to
 * start a text selection.
 */
final class LongClickListener implements View.OnLongClickListener {
    final FlipMagView view;

    LongClickListener(FlipMagView view) {
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (view.isSelectingText()) {
            view.endTextSelection();
            return false;
        }
        return true;
    }
}
