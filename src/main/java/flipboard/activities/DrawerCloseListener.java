package flipboard.activities;

import android.widget.Button;

import flipboard.app.DrawableIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.DrawerCloseCallback;

/**
 * Removes the dark screen.
 */
final class DrawerCloseListener implements DrawerCloseCallback {
	final ContentDrawerActivity activity;

	/**
	 * Initialise class.
	 *
	 * @param parent The activity from which this is being run.
	 */
	DrawerCloseListener(ContentDrawerActivity parent) {
		activity = parent;
	}

	/**
	 * Actually does the removal of the dark screen.
	 */
	@Override
	public final void onDrawerClosed() {
		activity.profileImage.setImageResource(DrawableIds.drawerClosedIcon);
		// Colour 0 is fully transparent, which removes the shade.
		activity.contentDrawer.setBackgroundColor(0);
		// Sends the drawer's own task (singleInstance in the manifest) to the background, which
		// uncovers the screen that opened it.
		activity.moveTaskToBack(true);
		// Close the open drawer and restore its button label.
		if (activity.viewFlipper.getCurrentDrawer() != null && activity.viewFlipper.getCurrentDrawer().listView.isExpanded()) {
			activity.viewFlipper.getCurrentDrawer().listView.setExpanded(false);
			// The button may be absent from the content drawer, so it is null-checked.
			Button button = (Button) activity.contentDrawer.findViewById(ViewIds.drawerButton);
			if (button != null) {
				button.setText(activity.getString(StringIds.drawerButtonLabel));
			}
		}
	}
}
