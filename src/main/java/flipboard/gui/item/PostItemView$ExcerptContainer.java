package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.app.ViewIds;

class PostItemView$ExcerptContainer extends FrameLayout {
    View excerptView;
    View imageView;

    public PostItemView$ExcerptContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void bindChildViews() {
        excerptView = findViewById(ViewIds.item_excerpt);
        imageView = findViewById(ViewIds.item_image);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = 0;
        int pl = getPaddingRight() + getPaddingLeft();
        int pt = getPaddingTop() + getPaddingBottom();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int availW = widthSize - pl;
        int availH = (int) (availW * 0.4F * 4 / 3);
        int rowHeight = Math.max(Math.min(heightSize - pt, availH), 0);
        if (excerptView.getVisibility() != GONE) {
            if (imageView.getVisibility() != GONE) {
                MarginLayoutParams m = (MarginLayoutParams) excerptView.getLayoutParams();
                excerptView.measure(MeasureSpec.makeMeasureSpec((int) (availW * 0.6F) - m.leftMargin - m.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight - m.topMargin - m.bottomMargin, MeasureSpec.EXACTLY));
                m = (MarginLayoutParams) imageView.getLayoutParams();
                imageView.measure(MeasureSpec.makeMeasureSpec((int) (availW * 0.4F) - m.leftMargin - m.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight - m.topMargin - m.bottomMargin, MeasureSpec.EXACTLY));
                desiredHeight += rowHeight;
            } else {
                MarginLayoutParams m = (MarginLayoutParams) excerptView.getLayoutParams();
                excerptView.measure(MeasureSpec.makeMeasureSpec(availW - m.leftMargin - m.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight - m.topMargin - m.bottomMargin, MeasureSpec.AT_MOST));
                desiredHeight += excerptView.getMeasuredHeight() + m.topMargin + m.bottomMargin;
            }
        } else if (imageView.getVisibility() != GONE) {
            MarginLayoutParams m = (MarginLayoutParams) imageView.getLayoutParams();
            imageView.measure(MeasureSpec.makeMeasureSpec(availW - m.leftMargin - m.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight - m.topMargin - m.bottomMargin, MeasureSpec.EXACTLY));
            desiredHeight += rowHeight;
        }
        setMeasuredDimension(widthSize, desiredHeight + pt);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MarginLayoutParams m;
        if (excerptView.getVisibility() != GONE) {
            m = (MarginLayoutParams) excerptView.getLayoutParams();
            excerptView.layout(m.leftMargin, m.topMargin, m.leftMargin + excerptView.getMeasuredWidth(), m.topMargin + excerptView.getMeasuredHeight());
        }
        if (imageView.getVisibility() != GONE) {
            m = (MarginLayoutParams) imageView.getLayoutParams();
            imageView.layout(r - l - m.rightMargin - imageView.getMeasuredWidth(), m.topMargin, r - l - m.rightMargin, m.topMargin + imageView.getMeasuredHeight());
        }
    }
}
