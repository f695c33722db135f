/*
 * Applies a status update to the content drawer when run. The status text is set and made visible,
 * and the footer is shown when the flag is true and hidden (GONE) otherwise; each view is skipped
 * when the drawer does not have it.
 */
package flipboard.gui;

import android.view.View;

import flipboard.util.AndroidUtil;

final class UpdateTextRunnable implements Runnable {
    final String text;
    final boolean visible;
    final ContentDrawerView drawer;

    @Override
    public final void run() {
        if (drawer.statusText != null) {
            drawer.statusText.setText(text);
            AndroidUtil.setVisibility(drawer.statusText, 0);
        }
        if (drawer.footerView != null) {
            View view = drawer.footerView;
            int i;
            if (visible)
                i = 0;
            else
                i = 8;
            view.setVisibility(i);
        }
    }

    UpdateTextRunnable(ContentDrawerView contentdrawerview, String s, boolean flag) {
        drawer = contentdrawerview;
        text = s;
        visible = flag;
    }
}
