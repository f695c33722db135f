/*
 * Sets the item view's subtitle from the given text and hides the subtitle when there is none.
 */
package flipboard.gui.item;

import android.view.View;

final class TitleUpdater implements Runnable {
    final ItemViewBase itemView;
    final String text;

    TitleUpdater(ItemViewBase itemViewBase, String text) {
        this.itemView = itemViewBase;
        this.text = text;
    }

    @Override
    public final void run() {
        // Null and empty text are treated alike: the subtitle turns INVISIBLE, so it keeps its
        // space, and its text is cleared.
        if (this.text != null && this.text.length() > 0) {
            this.itemView.subtitleView.setText(this.text);
            this.itemView.subtitleView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.subtitleView.setVisibility(View.INVISIBLE);
            this.itemView.subtitleView.setText(null);
        }

    }
}
