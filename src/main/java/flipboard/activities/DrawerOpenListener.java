package flipboard.activities;

import android.graphics.Color;

import flipboard.app.DrawableIds;
import flipboard.gui.DrawerOpenCallback;

/**
 * Darkens the screen and swaps the icon when the drawer is fully open.
 */
final class DrawerOpenListener implements DrawerOpenCallback {
	final ContentDrawerActivity activity;

	/**
	 * Initialise class.
	 *
	 * @param parent The activity from which this is being run.
	 */
	DrawerOpenListener(ContentDrawerActivity parent) {
		activity = parent;
	}

	/**
	 * Actually performs the darkening and icon swapping.
	 */
	@Override
	public final void onDrawerOpened() {
		// Alpha 180 equals the end value used during the drag, so the shade does not jump when
		// opening completes.
		activity.contentDrawer.setBackgroundColor(Color.argb(180, 0, 0, 0));
		activity.profileImage.setImageResource(DrawableIds.drawerOpenIcon);
	}
}
