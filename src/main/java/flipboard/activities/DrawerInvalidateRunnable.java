package flipboard.activities;

import java.util.List;

import flipboard.config.Item;

/**
 * Rebuilds the drawer views after the top-level sections are invalidated.
 */
final class DrawerInvalidateRunnable implements Runnable {

	final DrawerEventListener parent;
	final Object data;

	/**
	 * Constructor initialises the reference.
	 *
	 * @param listener Holds a reference to the parent listener.
	 * @param eventData Holds a copy of the event data.
	 */
	DrawerInvalidateRunnable(DrawerEventListener listener, Object eventData) {
		parent = listener;
		data = eventData;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		// Old pages are removed before setUpViews rebuilds them. data must be the new list of
		// items.
		if (parent.activity.viewFlipper.getChildCount() > 0) {
			parent.activity.viewFlipper.removeAllViews();
			parent.activity.viewFlipper.invalidate();
		}
		ContentDrawerActivity.showAccountView(parent.activity, (List<Item>) data);
	}
}
