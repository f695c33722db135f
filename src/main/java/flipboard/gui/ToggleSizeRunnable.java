package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the toggle button its square size once it sits in its parent.
 */
final class ToggleSizeRunnable implements Runnable {
    final View button;
    final int size;

    ToggleSizeRunnable(FLToggleButton owner, View button, int size) {
        this.button = button;
        this.size = size;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        if (params != null && (params.width != size || params.height != size)) {
            params.width = size;
            params.height = size;
            button.setLayoutParams(params);
        }
    }
}
