/*
 * Base view group for containers, plus static helpers that report whether the hosting activity is
 * resumed and whether a view lays out right to left. getContainerOffset passes an offset query up
 * the view tree to the nearest enclosing ContainerView.
 */
package flipboard.gui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import flipboard.activities.FlipboardActivity;

public abstract class ContainerView extends ViewGroup {

	public ContainerView(Context context) {
		super(context);
	}

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child gets the container's own specs unchanged; super.onMeasure then sizes this
		// view from those same specs.
		for (int i = getChildCount(); --i >= 0; ) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Any context that is not a FlipboardActivity counts as resumed.
	 */
	public static boolean isActivityResumed(View view) {
		Context context = view.getContext();
		boolean result = true;
		if (context instanceof FlipboardActivity) {
			result = ((FlipboardActivity)context).isResumed();
		}
		return result;
	}

	/**
	 * The child argument is not used here: the loop climbs past plain views and asks the first
	 * ContainerView ancestor about the direct child on the path, or returns 0 when none exists.
	 */
	public int getContainerOffset(View child) {
		View view = this;
		while (true) {
			ViewParent parent = view.getParent();
			if (parent instanceof ContainerView) {
				return ((ContainerView) parent).getContainerOffset(view);
			}
			if (parent instanceof View) {
				view = ((View) parent);
				continue;
			}
			return 0;
		}
	}

	/**
	 * True when the view is laid out right to left, so pages run from right to left.
	 */
	public static boolean isRtl(View view) {
		return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	@Override
	public boolean isHardwareAccelerated() {
		// The SDK check short-circuits so super.isHardwareAccelerated, which API 11 added, is
		// never called on older platforms.
		return Build.VERSION.SDK_INT >= 11 && super.isHardwareAccelerated();
	}
}
