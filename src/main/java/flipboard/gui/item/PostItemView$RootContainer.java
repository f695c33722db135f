package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stacks the post's parts (children, set by bindChildren) top to bottom at full width; the last
 * part takes the height that is left.
 */
abstract class PostItemView$RootContainer extends FrameLayout {
    View[] children;

    public PostItemView$RootContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    abstract void bindChildren();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (children == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int used = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < children.length; i++) {
            View child = children[i];
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams m = (MarginLayoutParams) child.getLayoutParams();
            if (i == children.length - 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int left = Math.max(0, heightSize - used - m.topMargin - m.bottomMargin);
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + m.leftMargin + m.rightMargin, m.width),
                        MeasureSpec.makeMeasureSpec(left, MeasureSpec.AT_MOST));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
            }
            used += child.getMeasuredHeight() + m.topMargin + m.bottomMargin;
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightSize : used;
        setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (children == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int top = getPaddingTop();
        for (View child : children) {
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams m = (MarginLayoutParams) child.getLayoutParams();
            top += m.topMargin;
            int left = getPaddingLeft() + m.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + m.bottomMargin;
        }
    }
}
