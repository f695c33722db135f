/*
 * Base view that inflates a layout chosen by a subclass into itself and stretches every child to
 * its full size. Subclasses must call inflateLayout themselves, before looking up any child views,
 * and onLayoutInflated runs right after that inflation.
 */
package flipboard.gui.item;

import android.content.Context;

import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.gui.ContainerView;
import flipboard.service.MainApp;

public abstract class LayoutItemView extends ContainerView {
    public final Story item;

    public final Post itemCache;

    protected LayoutItemView(Context context, Story item) {
        super(context);
        this.item = item;
        // A null story is allowed; then no cache lookup happens and itemCache stays null.
        this.itemCache = item == null ? null : MainApp.instance.getServiceInfo(item.id);
    }

    protected abstract int getLayoutId();

    protected final void inflateLayout() {
        int layoutId = this.getLayoutId();
        inflate(this.getContext(), layoutId, this);
        this.onLayoutInflated();
    }

    protected void onLayoutInflated() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = this.getChildCount();

        // Children are laid out from last to first, each one filling the whole view.
        while (--count >= 0) {
            this.getChildAt(count).layout(0, 0, right - left, bottom - top);
        }

    }
}
