package flipboard.activities;

import flipboard.service.ContentDrawerEvent;
import flipboard.util.DrawerEventCallback;

/**
 * Event handler for changes that affect the drawer, from another thread.
 */
final class DrawerEventListener implements DrawerEventCallback {
	final ContentDrawerActivity activity;

	/**
	 * Initialise this object.
	 *
	 * @param parent Reference to the activity for posting onto the UI thread.
	 */
	DrawerEventListener(ContentDrawerActivity parent) {
		activity = parent;
	}

	/**
	 * Handles an event.
	 */
	@Override
	public final void onEvent(Object sender, Object type, Object data) {
		// The type must be a ContentDrawerEvent, otherwise the cast throws. View work is posted through
		// appState rather than done on the caller's thread.
		final ContentDrawerEvent eventType = (ContentDrawerEvent) type;
		switch (eventType) {
			case SECTIONS_INVALIDATED:
				// Section and service refreshes only apply once the drawer has views. Top-level
				// invalidation rebuilds the views, so it always posts.
				if (activity.viewFlipper.getChildCount() > 0) {
					activity.appState.runOnMainThread(new DrawerSectionsRunnable(this, data));
				}
				break;
			case SERVICES_INVALIDATED:
				if (activity.viewFlipper.getChildCount() > 0) {
					activity.appState.runOnMainThread(new DrawerServicesRunnable(this));
				}
				break;
			case SECTIONS_RESET:
				// A reset refreshes the user directly instead of posting.
				activity.appState.getUser().syncSectionsThrottled();
				break;
			case TOPLEVEL_INVALIDATED:
				activity.appState.runOnMainThread(new DrawerInvalidateRunnable(this, data));
				break;
			case FLIPBOARD_ACCOUNT_UPDATED:
				activity.appState.runOnMainThread(new DrawerAccountRunnable(this, data));
				break;
			default:
				// For other cases don't do anything.
				break;
		}
	}
}
