package flipboard.activities;

import flipboard.gui.ContentDrawerView;
import flipboard.service.Account;
import flipboard.service.User;

/**
 * Updates the drawer after account info is modified.
 */
final class DrawerAccountRunnable implements Runnable {
	final DrawerEventListener parent;
	final Object data;

	/**
	 * Initialise the activity reference plus a copy of the object we need on the UI thread.
	 *
	 * @param listener The parent class.
	 * @param eventData The data that was passed to the event.
	 */
	DrawerAccountRunnable(DrawerEventListener listener, Object eventData) {
		parent = listener;
		data = eventData;
	}

	@Override
	public final void run() {
		// The event data here is the User. The first page shows the name, screen name and picture (the image column) of its
		// "flipboard" account.
		Account account = ((User) data).getAccount("flipboard");
		((ContentDrawerView) parent.activity.viewFlipper.getChildAt(0)).setUserInfo(
		account.name, account.screenName, account.image);
	}
}
