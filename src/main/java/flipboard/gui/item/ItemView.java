/*
 * Base view for one feed story: it keeps the story, its type string and its cached service info,
 * and rebuilds its children from a layout that a subclass chooses. Callers run rebuildViews, which
 * clears the children, inflates the layout, then runs the onViewsRebuilt and onContentReady hooks
 * in that order. Subclasses supply recycle, refreshContent, hasContent and bindContent.
 */
package flipboard.gui.item;

import android.content.Context;

import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.gui.ContainerView;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

public abstract class ItemView extends ContainerView {
    public static final Logger2 LOG = Logger2.getLogger("item");

    public final Story item;
    public final String itemType;

    public final Post itemCache;

    /**
     * Section context set through setState; it stays null until a caller sets it.
     */
    protected Section state;

    ItemView(Context context, Story item) {
        super(context);
        this.item = item;
        this.itemType = item.type.toString();
        // The cached Post is looked up once here by story id and kept for the view's lifetime.
        this.itemCache = MainApp.instance.getServiceInfo(item.id);
    }

    public final void setState(Section section) {
        this.state = section;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean hasDetailOverlay() {
        return false;
    }

    public boolean isPromoted() {
        return false;
    }

    protected abstract int getLayoutForType(int layout);

    public final Story getItem() {
        return this.item;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = this.getChildCount();

        // Every child is laid out to fill the whole view from its origin, so stacked children
        // overlap.
        while (--count >= 0) {
            this.getChildAt(count).layout(0, 0, right - left, bottom - top);
        }

    }

    public final void rebuildViews(int position, int layout) {
        // Children are removed without a layout request, since the inflation right after adds the
        // new ones.
        this.removeAllViewsInLayout();
        int layoutID = this.getLayoutForType(layout);
        inflate(this.getContext(), layoutID, this);
        // The hooks run only after inflation, so subclass code in them can find the new child
        // views.
        this.onViewsRebuilt(position, layout);
        this.onContentReady();
    }

    protected void onViewsRebuilt(int position, int layout) {
    }

    protected void onContentReady() {
    }

    public abstract void recycle();

    public abstract void refreshContent();

    @Override
    public String toString() {
        String name = this.getClass().getName();
        // Only the part after the last '.' (char 46) is kept, so
        // flipboard.gui.item.ItemViewFullBleed gives ItemViewFullBleed[type=...,title=...].
        return StringFormat.format("%s[type=%s,title=%s]", name.substring(name.lastIndexOf(46) + 1), this.item.type, this.item.title);
    }

    public abstract boolean hasContent();

    public abstract void bindContent();
}
