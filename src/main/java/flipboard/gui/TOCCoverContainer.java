/*
 * Tile container for cover stories that can never be edited or removed and whose pages are
 * CoverStoryPage cards. Section events go through the base handling first. When an update ends on
 * a section that has items, the cover story is rebound if the update reported changes or the
 * current text already has content. Touching a page's handle opens the content drawer.
 */
package flipboard.gui;

import android.content.Context;
import android.view.View;

import flipboard.app.ViewIds;
import flipboard.json.JsonObject;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.Compression;

/**
 * Tile container used to display cover stories.
 */
public final class TOCCoverContainer extends TileContainer {

	// (from TileContainer)
	@Override
	public final boolean isEditable() {
		return false;
	}

	// (from TileContainer)
	@Override
	protected final boolean allowsRemoval() {
		return false;
	}

	// (from TileContainer)
	@Override
	public final void onEvent(Object section, Object arg1, Object arg2) {
		onTocEvent((Section) section, (SectionEvent) arg1, arg2);
	}

	public TOCCoverContainer(Context context, TileModel m, Section section) {
		super(context, m, section);
	}

	@Override
	public final void onTocEvent(Section section, SectionEvent event, Object arg) {
		super.onTocEvent(section, event, arg);
		switch (event) {
		case END_UPDATE: {
			if (section.hasItems()) {
				JsonObject result = (JsonObject) arg;
				CoverStoryPage cardView = (CoverStoryPage) currentPage;
				// The update's argument must be a JsonObject carrying a changes flag, and the
				// current page must be a CoverStoryPage.
				if (result.getBoolean("changes") || Compression.hasContent(cardView.storyText.getText())) {
					((TOCCoverPage) getTocPage()).bindCoverStory(section);
				}
			}
			break;
		}
		default:
			// ignore all other events
		}
	}

	// (from TileContainer)
	@Override
	protected final FeedCardView createPage() {
		CoverStoryPage page = new CoverStoryPage(this, this);
		View handle = page.findViewById(ViewIds.handle);
		// Without a handle the tile still shows, but it cannot open the drawer, so only a warning
		// is logged.
		if (handle != null) {
			handle.setOnTouchListener(new CoverTouchListener(this));
		} else {
			TileHandler.log.warn("Handle was null on toc cover page, can't open content drawer on the toc now");
		}
		return page;
	}

	/**
	 * Returns the cover story text view of the current page.
	 */
	public final CoverStoryTextView getCoverStoryText() {
		return ((CoverStoryPage) currentPage).getCoverText();
	}
}
