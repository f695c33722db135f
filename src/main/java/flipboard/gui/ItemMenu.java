package flipboard.gui;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup of actions for one item, shown over the view it belongs to. A tap outside closes it.
 */
public final class ItemMenu {
    final View anchor;
    final View view;
    final PopupWindow window;

    public ItemMenu(View anchor, int layoutId) {
        this.anchor = anchor;
        this.view = View.inflate(anchor.getContext(), layoutId, null);
        this.window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        setColors(0xffffffff, 0xffe0e0e0);
    }

    /**
     * Background shading from primary at the top to secondary at the bottom.
     */
    public final void setColors(int primary, int secondary) {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{primary, secondary});
        window.setBackgroundDrawable(background);
    }

    public final void setSize(int width, int height) {
        window.setWidth(width);
        window.setHeight(height);
    }

    public final View getView() {
        return view;
    }

    public final void show() {
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public final void dismiss() {
        window.dismiss();
    }
}
