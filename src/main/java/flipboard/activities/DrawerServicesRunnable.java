package flipboard.activities;

import flipboard.gui.ContentDrawerAdapter;
import flipboard.gui.ContentDrawerView;

/**
 * Updates the drawer after the account services are invalidated.
 */
final class DrawerServicesRunnable implements Runnable {
	final DrawerEventListener parent;

	/**
	 * Constructor initialises the activity reference.
	 *
	 * @param listener Holds a reference to the parent listener.
	 */
	DrawerServicesRunnable(DrawerEventListener listener) {
		parent = listener;
	}

	@Override
	public final void run() {
		// The flipper is reset first. Then child 0, which must be a ContentDrawerView, gets its
		// list adapter notified.
		parent.activity.viewFlipper.reset();
		((ContentDrawerAdapter)((ContentDrawerView)parent.activity.viewFlipper.getChildAt(0)).getListView()
			.getAdapter()).notifyDataSetChanged();
	}
}
