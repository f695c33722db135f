/*
 * Expands or collapses the content drawer's list when its toggle button is tapped, ignoring taps
 * during a touch drag. The button label then names the opposite action: after expanding it reads
 * the collapse string, and after collapsing the expand string. The outer drawer only supplies the
 * context for those strings.
 */
package flipboard.gui;

import android.view.View;
import android.widget.Button;

import flipboard.app.StringIds;
import flipboard.service.MainApp;

final class ToggleClickListener implements View.OnClickListener {
    final Button button;
    final ContentDrawerView contentDrawer;
    final ContentDrawerView outerDrawer;

    @Override
    public final void onClick(View view) {
        if (!MainApp.instance.isTouchDragging()) {
            if (!contentDrawer.listView.isExpanded()) {
                contentDrawer.listView.setExpanded(true);
                button.setText(outerDrawer.getContext().getString(StringIds.collapse));
            } else {
                contentDrawer.listView.setExpanded(false);
                button.setText(outerDrawer.getContext().getString(StringIds.expand));
            }
        }
    }

    ToggleClickListener(ContentDrawerView contentdrawerview, ContentDrawerView contentdrawerview1, Button button1) {
        outerDrawer = contentdrawerview;
        contentDrawer = contentdrawerview1;
        button = button1;
    }
}
