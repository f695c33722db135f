package flipboard.activities;

import java.util.List;

import flipboard.gui.ContentDrawerView;
import flipboard.config.FeaturedItem;
import flipboard.config.Item;

/**
 * Refreshes the drawer lists after the sections are invalidated.
 */
final class DrawerSectionsRunnable implements Runnable {
	final DrawerEventListener parent;
	final Object data;

	/**
	 * Initialise the activity reference plus a copy of the object we need on the UI thread.
	 *
	 * @param listener The parent class.
	 * @param eventData The data that was passed to the event.
	 */
	DrawerSectionsRunnable(DrawerEventListener listener, Object eventData) {
		parent = listener;
		data = eventData;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		// Child 0 is refreshed whenever it exists and has an adapter.
		if (parent.activity.viewFlipper.getChildAt(0) != null &&
				((ContentDrawerView) parent.activity.viewFlipper.getChildAt(0)).getAdapter() != null) {
			((ContentDrawerView) parent.activity.viewFlipper.getChildAt(0)).getAdapter().notifyDataSetChanged();
		}
		// Child 1 is refreshed only when it exists and has an adapter.
		if (parent.activity.viewFlipper.getChildCount() > 1 &&
				(ContentDrawerView) parent.activity.viewFlipper.getChildAt(1) != null &&
				((ContentDrawerView) parent.activity.viewFlipper.getChildAt(1)).getAdapter() != null) {
			// In mode 2 the second page shows the featured section, so its items and header are
			// rebuilt from data.
			if (((ContentDrawerView) parent.activity.viewFlipper.getChildAt(1)).getSectionType() == 2) {
				((ContentDrawerView) parent.activity.viewFlipper.getChildAt(1)).getAdapter().clearItems();
				// Find the "featured" entry among the top-level items.
				int i = 0;
				// Scans data for the first item of type 3 whose identifier is "featured". Items of
				// type 3 are cast to FeaturedItem.
				while (i < ((List<Item>) data).size() &&
						!(((Item) ((List<Item>) data).get(i)).getType() == 3 &&
								"featured".equals(String.valueOf(((FeaturedItem) ((Item) ((List<Item>) data).get(i))).id)))) {
					i++;
				}
				if (i < ((List<Item>) data).size()) {
					((ContentDrawerView) parent.activity.viewFlipper.getChildAt(1)).getAdapter().
							addItems(((Item) ((List<Item>) data).get(i)).getChildren());
					((ContentDrawerView) parent.activity.viewFlipper.getChildAt(1)).setTitles(
							(((Item) ((List<Item>) data).get(i)).getTitle()),
							(((Item) ((List<Item>) data).get(i)).getSubtitle()));
				}
			}
			((ContentDrawerView) parent.activity.viewFlipper.getChildAt(1)).getAdapter().notifyDataSetChanged();
		}
	}
}
