/*
 * Touch handler on the cover tile's handle. It opens the content drawer when a finger goes down
 * and returns false for that event, while every other action is reported as consumed.
 */
package flipboard.gui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import flipboard.activities.ContentDrawerActivity;

final class CoverTouchListener implements View.OnTouchListener {

	final TOCCoverContainer owner;
	
	CoverTouchListener(TOCCoverContainer o) {
		owner = o;
	}
	
	public final boolean onTouch(View target, MotionEvent e) {
		boolean b;
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			ContentDrawerActivity.start((Activity) owner.getContext(), false, -1);
			b = false;
		} else {
			b = true;
		}
		return b;
	}
}
