/*
 * Fills a tile with a centred label showing either a formatted favorites count or a default label,
 * under a full-size overlay, and opens the content drawer when tapped. setCount stores the count
 * and requests layout; onMeasure then picks the label text, so the text matches the latest count
 * at the next measure pass. The parent tile frame's model supplies the typeface and text size.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import flipboard.activities.ContentDrawerActivity;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.StringIds;
import flipboard.app.StyleIds;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.StringFormat;

public final class DrawerCountView extends RelativeLayout implements View.OnClickListener {
    /**
     * The tile frame whose model supplies the label's typeface and title text size.
     */
    final TileFrame parent;
    protected FLStaticTextView label;
    private int count;

    /**
     * Text is not set here; requestLayout makes onMeasure rebuild the label from the new count.
     */
    final void setCount(int count) {
        this.count = count;
        requestLayout();
    }

    @Override
    public final void onClick(View view) {
        // Taps made during a touch drag are ignored.
        if (!MainApp.instance.isTouchDragging()) {
            if (this.count > 0) {
                // With a positive count the drawer opens at favorites index sections.size() -
                // count - 1, so 10 sections and a count of 3 give index 6; a count of zero or less
                // opens the drawer at position 0.
                ContentDrawerActivity.startAtFavorites((Activity) this.getContext(), false,
                        MainApp.instance.getUser().sections.size() - this.count - 1, true);
            } else {
                ContentDrawerActivity.start((Activity) this.getContext(), false, 0);
            }
        }

    }

    public DrawerCountView(TileFrame parent, Context context) {
        super(context);
        this.parent = parent;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(this.getResources().getColor(ColorIds.drawerCountBackground));
        this.label = new FLStaticTextView(context, (AttributeSet) null, StyleIds.drawerCountLabel);
        if (parent.model.typeface != null) {
            this.label.setTypeface(parent.model.typeface);
        }

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 14 and 15 are RelativeLayout's CENTER_HORIZONTAL and CENTER_VERTICAL, which centre
        // the label in the tile.
        layoutParams1.addRule(14);
        layoutParams1.addRule(15);
        this.label.setLayoutParams(layoutParams1);
        // The label text is 2 dp smaller than the frame's title size.
        this.label.setTextSizePx(parent.model.titleTextSize - AndroidUtil.dpToPx(2, context));
        this.label.setTextColor(this.getResources().getColor(ColorIds.drawerCountText));
        this.label.setId(1);
        this.label.setPadding(0, 0, 10, 0);
        this.addView(this.label);
        // Added after the label, this full-size view is drawn over it with the overlay drawable.
        View v = new View(context);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(-1, -1);
        v.setLayoutParams(layoutParams2);
        v.setBackgroundResource(DrawableIds.drawerCountOverlay);
        this.addView(v);
        this.setOnClickListener(this);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String countString;
        // The text is chosen here rather than in setCount so every measure pass reflects the
        // current count before super.onMeasure sizes the label.
        if (this.count > 0) {
            countString = this.getResources().getString(StringIds.drawerCountFormat);
            this.label.setText(StringFormat.format(countString, Integer.valueOf(this.count)));
        } else {
            countString = this.getResources().getString(StringIds.drawerDefaultLabel);
            this.label.setText(countString);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
