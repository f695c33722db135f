package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.app.ViewIds;

class PostItemView$TitleContainer extends FrameLayout {
    View titleView;
    View badgeView;
    View footerView;

    public PostItemView$TitleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void bindChildViews() {
        titleView = findViewById(ViewIds.item_title);
        badgeView = findViewById(ViewIds.item_badge);
        footerView = findViewById(ViewIds.item_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int desiredHeight = 0;
        MarginLayoutParams m = (MarginLayoutParams) footerView.getLayoutParams();
        measureChildWithMargins(footerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        desiredHeight += footerView.getMeasuredHeight() + m.topMargin + m.bottomMargin;
        m = (MarginLayoutParams) titleView.getLayoutParams();
        measureChildWithMargins(titleView, widthMeasureSpec, 0, heightMeasureSpec, desiredHeight);
        MarginLayoutParams m2 = (MarginLayoutParams) badgeView.getLayoutParams();
        measureChildWithMargins(badgeView, widthMeasureSpec, 0, heightMeasureSpec, desiredHeight);
        int innerHeight = Math.max(titleView.getMeasuredHeight() + m.topMargin + m.bottomMargin, badgeView.getMeasuredHeight() + m2.topMargin + m2.bottomMargin);
        desiredHeight += innerHeight + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(Math.max(widthSize, getSuggestedMinimumWidth()), Math.max(desiredHeight, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MarginLayoutParams m = (MarginLayoutParams) titleView.getLayoutParams();
        MarginLayoutParams m2 = (MarginLayoutParams) badgeView.getLayoutParams();
        int top = Math.max(titleView.getMeasuredHeight() + m.bottomMargin + m.topMargin, badgeView.getMeasuredHeight() + m2.bottomMargin + m2.topMargin);
        top = top + getPaddingTop();
        titleView.layout(getPaddingLeft() + m.leftMargin, top - m.bottomMargin - titleView.getMeasuredHeight(), getPaddingLeft() + m.leftMargin + titleView.getMeasuredWidth(), top - m.bottomMargin);
        badgeView.layout(r - l - getPaddingRight() - m2.rightMargin - badgeView.getMeasuredWidth(), top - m2.bottomMargin - badgeView.getMeasuredHeight(), r - l - getPaddingRight() - m2.rightMargin, top - m2.bottomMargin);
        m = (MarginLayoutParams) footerView.getLayoutParams();
        footerView.layout(getPaddingLeft() + m.leftMargin, top + m.topMargin, getPaddingLeft() + m.leftMargin + footerView.getMeasuredWidth(), top + m.topMargin + footerView.getMeasuredHeight());
    }
}
