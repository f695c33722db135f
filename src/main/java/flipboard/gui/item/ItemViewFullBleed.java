/*
 * Full-bleed story view that turns off swiping, handles touches itself, and after each rebuild
 * adjusts the title, the sync status and the separator.
 */
package flipboard.gui.item;

import android.content.Context;
import android.view.View;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.util.StringFormat;

public final class ItemViewFullBleed extends ItemViewBase {
    public ItemViewFullBleed(Context context, Story item) {
        super(context, item);
    }

    @Override
    public final boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected final int getLayoutForType(int type) {
        // Layout type 1 picks the single-item layout; every other value, including 0 or a negative
        // number, picks the general full-bleed layout.
        int id = type == 1 ? LayoutIds.itemFullBleedSingle : LayoutIds.itemFullBleed;
        return id;
    }

    @Override
    protected final View getTouchView() {
        return this;
    }

    @Override
    protected final View getContentView() {
        return this.contentView;
    }

    @Override
    public final void onViewsRebuilt(int position, int layout) {
        // The superclass hook runs first, so the changes below apply on top of its setup.
        super.onViewsRebuilt(position, layout);
        if (!"status".equals(this.itemType)) {
            // Items other than status items show their type after the title, so a title Hello with
            // type photo reads Hello (photo).
            this.titleView.setText(StringFormat.format("%s (%s)", this.titleView.getText(), this.itemType));
        }

        View syncStatus = this.findViewById(ViewIds.syncStatus);
        if (syncStatus != null) {
            syncStatus.setVisibility(View.GONE);
        }
        // The separator is shown only when the layout holds more than one item and this is not the
        // first, for example position 1 of layout 2.
        if (layout > 1 && position > 0) {
            View separator = this.findViewById(ViewIds.separator);
            separator.setVisibility(View.VISIBLE);
        }

    }
}
