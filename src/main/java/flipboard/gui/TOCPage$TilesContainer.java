package flipboard.gui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.DrawableIds;
import flipboard.service.MainApp;

/**
 * Tile grid of a page. Clicks on empty space end edit mode.
 */
class TOCPage$TilesContainer extends DynamicGridLayout implements View.OnClickListener {
    TileHandler clickHandler;

    public TOCPage$TilesContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        Drawable slotDrawable = context.getResources().getDrawable(DrawableIds.tileSlot);
        int slotWidth = slotDrawable.getIntrinsicWidth();
        int slotHeight = slotDrawable.getIntrinsicHeight();
        int spacing = 30;
        // Insets grow with the slot drawable. For example, a 100×80 slot gives left 80, top 70,
        // right 30 and bottom 30.
        setAnimationBounds(new Rect(spacing + slotWidth / 2, spacing + slotHeight / 2, spacing, spacing));
        // clicks on the empty area of the container
        this.setOnClickListener(this);
    }

    @Override
    public void addView(View child, int index) {
        // A negative index means append. An append is placed before a trailing TileFrame so the
        // overlay stays last and draws on top. For example, [A, B, Frame] plus C gives [A, B, C,
        // Frame].
        int lastIndex = getChildCount();
        if (index < 0) {
            index = lastIndex;
        }
        // if we are at the end of the list, don't include the tileOverLay.
        if (index == lastIndex && lastIndex > 0) {
            if (getChildAt(lastIndex - 1) instanceof TileFrame) {
                index--;
            }
        }
        super.addView(child, index);
    }

    @Override
    public void onClick(final View v) {
        // Acts only on a tap, not a drag. clickHandler must have been set through setHandler.
        if (!MainApp.instance.isTouchDragging()) {
            if (clickHandler.isEditing()) {
                clickHandler.stopEditing();
            }
        }
    }

    @Override
    protected final int getAnimationDuration() {
        // Tile animations last 350 ms.
        return 350;
    }
}
