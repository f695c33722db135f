/*
 * Main-thread task that picks the cover icon from the image's aspect ratio.
 */
package flipboard.gui;

import flipboard.app.DrawableIds;

final class CoverImageRunnable implements Runnable {

	final CoverStoryPage page;
	final float ratio;

	CoverImageRunnable(CoverStoryPage p, float r) {
		page = p;
		ratio = r;
	}

	// (from Runnable)
	public final void run() {
		// Ratios above 0.7 get the wide icon: 0.8 gives wide, while exactly 0.7 gives narrow.
		page.iconView.setImageResource(ratio > 0.7f ? DrawableIds.cover_icon_wide
				: DrawableIds.cover_icon_narrow);
	}
}
