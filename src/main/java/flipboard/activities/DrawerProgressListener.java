package flipboard.activities;

import android.graphics.Color;

import flipboard.gui.DrawerProgressCallback;

/**
 * Updates the screen background color during drawer opening and closing.
 */
final class DrawerProgressListener implements DrawerProgressCallback {
	final ContentDrawerActivity activity;

	/**
	 * Initialise class.
	 *
	 * @param parent The activity from which this is being run.
	 */
	DrawerProgressListener(ContentDrawerActivity parent) {
		activity = parent;
	}

	/**
	 * Updates the background transparency.
	 *
	 * @param progress Percentage open of the drawer.
	 */
	@Override
	public final void onProgress(float progress) {
		// Progress is treated as a fraction: 0.5 gives alpha 90 and 1.0 gives 180. Values at or
		// below 0.01 leave the colour unchanged.
		if (progress > 0.01) {
			activity.contentDrawer.setBackgroundColor(Color.argb((int) (progress * 180), 0, 0, 0));
		}
	}
}
