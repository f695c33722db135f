/*
 * A section page that holds the section header plus stacked item views and splits the page height
 * among them. Items arrive through addItem, which binds the header when the first item comes in
 * and marks the page for relayout. LoadItemsRunnable later rebuilds marked pages and sets
 * position. canAccept decides, from pageType and the existing items, whether another item fits.
 * nukeLater marks pages that NukePagesRunnable removes.
 */
package flipboard.gui;

import android.view.View;

import flipboard.app.ColorIds;
import flipboard.app.LayoutIds;
import flipboard.gui.item.ItemView;
import flipboard.gui.item.ItemViewFullBleed;
import flipboard.gui.item.PostItemView;
import flipboard.util.LongClickListener;

import java.util.ArrayList;
import java.util.List;

public final class SectionPageView extends ContainerView {
    final SectionView sectionView;
    SectionView.Header header;
    boolean needsRelayout;
    boolean nukeLater;
    /**
     * Read by canAccept; a value of 3 or more makes the page accept nothing.
     */
    int pageType;
    int position;

    SectionPageView(SectionView _sectionView) {
	super(_sectionView.context);
	this.sectionView = _sectionView;
	inflate(_sectionView.context, LayoutIds.section_header, this);
	this.header = ((SectionView.Header)getChildAt(0));
	this.header.section = _sectionView;
	setBackgroundColor(getResources().getColor(ColorIds.section_background));
    }

    /**
     * Visits children from last to first and passes only ItemView children to the callback, so the
     * header is skipped.
     */
    final void forEachItem(LongClickListener func) {
	int childCount = getChildCount();
	do {
	    childCount--;
	    if (childCount < 0) break;
	    View childAt = getChildAt(childCount);
	    if (childAt instanceof ItemView) func.accept((ItemView)childAt);
	} while (true);
    }

    /**
     * Scans from the last child down, skips the header and decides on the first item view it
     * finds. A swipe-enabled item blocks the page. A PostItemView accepts only another
     * PostItemView, unless the type is 2. A full-bleed item accepts only another full-bleed one.
     * An item of neither kind is passed over, and if the scan runs out it throws.
     */
    final boolean canAccept(ItemView props) {
	int type = pageType;
	if (type < 3) {
	    int childIndex = getChildCount();
	    do {
		childIndex--;
		if (childIndex < 0) throw new RuntimeException("How the heck did we fall through!?!?!?");
		View childAt = getChildAt(childIndex);
		if (childAt == header) continue;
		ItemView itemView = (ItemView)childAt;
		if (itemView.isSwipeEnabled()) {
		    return false;
		}
		if  (itemView instanceof PostItemView) {
		    return type != 2 && props instanceof PostItemView;
		}
		if (itemView instanceof ItemViewFullBleed) {
		    return type != 3 && props instanceof ItemViewFullBleed;
		}
	    } while (true);
	}
	return false;
    }

    public final void addItem(ItemView _item) {
	super.addView(_item);
	// Two children means the header plus this first item, so the header is bound once, styled by
	// whether that item has a detail overlay.
	if (getChildCount() == 2) {
	    int pressColor;
	    int textColor;
	    boolean darkText;
	    if (_item.hasDetailOverlay()) {
		pressColor = getResources().getColor(ColorIds.header_overlay);
		textColor = 1711276032;
		darkText = true;
	    } else {
		pressColor = getResources().getColor(ColorIds.header_default);
		textColor = -1;
		darkText = false;
	    }
	    header.bindSection(sectionView.section, pressColor, textColor, _item.hasDetailOverlay(), _item.isPromoted(), darkText);
	}
	// Keeping the header as the last child draws it above the items. onMeasure and onLayout rely
	// on this by treating children 0 through count - 2 as items.
	header.bringToFront();
	needsRelayout = true;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	int width = MeasureSpec.getSize(widthMeasureSpec);
	int height = MeasureSpec.getSize(heightMeasureSpec);
	header.measure(widthMeasureSpec, 0);
	int rowHeight = 0;
	// With a detail overlay on the first item, the items share the full height. Otherwise the
	// header's height is taken off first. For a 1000 px page with a 100 px header and three items,
	// each item gets 300 px, or 333 px with an overlay.
	if (!((ItemView) getChildAt(0)).hasDetailOverlay()) rowHeight = height - header.getMeasuredHeight();
	else rowHeight = height;
	int imageCount = getChildCount() - 1;
	// Integer division drops the remainder, so up to imageCount - 1 pixels stay unused at the
	// bottom.
	int childHeight = rowHeight / imageCount;
	int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, 1073741824);
	for (int i = 0; i < imageCount; i++) {
	    getChildAt(i).measure(widthMeasureSpec, childHeightSpec);
	}
	setMeasuredDimension(width, height);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
	int top = 0;
	int headerHeight = header.getMeasuredHeight();
	header.layout(0, 0, r - l, headerHeight);
	top += headerHeight;
	int imageCount = getChildCount() - 1;
	// An overlay item fills the whole page and the other items are not laid out; otherwise the
	// items stack below the header, each placed at its measured height.
	if (((ItemView) getChildAt(0)).hasDetailOverlay()) {
	    getChildAt(0).layout(0, 0, r - l, b - t);
	} else {
	    for (int i = 0; i < imageCount; i++) {
		View child = getChildAt(i);
		getChildAt(i).layout(0, top, child.getMeasuredWidth(), child.getMeasuredHeight() + top);
		top += child.getMeasuredHeight();
	    }
	}
    }

    /**
     * Appends each item view that has content to the given list, last child first. A null list is
     * created on the first match, so null comes back when nothing matched.
     */
    public final List collectMarked(List list) {
	int childIndex = getChildCount();
	do {
	    childIndex--;
	    if (childIndex < 0) break;
	    View view = getChildAt(childIndex);
	    if (!(view instanceof ItemView)) continue;
	    ItemView itemView = (ItemView)view;
	    if (itemView.hasContent()) {
		if (list == null) list = new ArrayList();
		list.add(itemView);
	    }
	} while (true);
	return list;
    }

    @Override
    public final boolean isOpaque() {
	return true;
    }

}
