/*
 * Callbacks for social actions on a Story: shared, saved or unsaved, added or removed on update,
 * and failure.
 */
package flipboard.service;

import flipboard.config.Story;

public interface ShareCallback
{
	void onShared(Story item);

	void onSaved(Story item, boolean unsave);

	void onUpdated(Story item, boolean added);

	void onException(Exception ex);
}
