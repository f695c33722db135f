/*
 * Click handler that opens the content guide switcher with the featured-switcher flag set and with
 * the guide's enter and exit transitions.
 */
package flipboard.gui;

import android.content.Intent;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.SwitchContentGuideActivity;
import flipboard.app.AnimIds;

final class SwitchGuideClickListener implements View.OnClickListener {

	final ContentDrawerAdapter rawtypehack;

	SwitchGuideClickListener(ContentDrawerAdapter l) {
		rawtypehack = l;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(rawtypehack.context,
				SwitchContentGuideActivity.class);
		intent.putExtra("featured_switcher", true);
		// The transition override has to follow startActivity, and the adapter's context must be a
		// FlipboardActivity for the cast.
		rawtypehack.context.startActivity(intent);
		((FlipboardActivity) rawtypehack.context).overridePendingTransition(
				AnimIds.guide_enter,
				AnimIds.guide_exit);
	}
}
