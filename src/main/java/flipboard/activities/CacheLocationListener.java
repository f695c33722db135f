package flipboard.activities;

import android.content.DialogInterface;


/**
 * Click listener for choosing the cache location.
 */
final class CacheLocationListener implements DialogInterface.OnClickListener {
	final CacheConfigActivity activity;

	/**
	 * Initialise the parent reference.
	 *
	 * @param parent Parent activity.
	 */
	CacheLocationListener(CacheConfigActivity parent) {
		activity = parent;
	}

	/**
	 * Handles clicks on alert dialog items.
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		Object[] args = {id};
		// Item 0 selects internal storage. Any other index selects external.
		activity.cacheLocation = (id == 0) ? "internal" : "external";
		// Refreshes the list so it shows the new location before the dialog closes.
		activity.adapter.notifyDataSetChanged();
		activity.dismissDialogSafely(dialogInterface);
	}
}
