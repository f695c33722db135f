/*
 * Holds one search result as JsonReader fills it: the section it opens, its category and source
 * labels, and its weights; getType gives 7, apart from the 3, 4 and 8 of the other Item kinds.
 */
package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * A search result (type 7): the section it opens and how it ranks.
 */
public final class FullItem extends Item {

	public FlipboardUri description;
	public FlipboardUri icon;
	public boolean isFavicon;
	public FlipboardUri categoryList;
	public double categoryListWeight;
	public FlipboardUri version;
	public long time;
	/**
	 * count is a long, while DocumentData.count is an int, so copying it across needs a narrowing
	 * cast.
	 */
	public long count;
	public FlipboardUri category;
	public FlipboardUri categoryLabel;
	public double categoryWeight;
	public FlipboardUri service;
	public FlipboardUri remoteId;
	public double sortWeight;
	public FlipboardUri sourceType;
	public FlipboardUri sourceLabel;
	public FlipboardUri unreadRemoteId;
	public FlipboardUri imageURL;
	public boolean featured;

	public FlipboardUri categoryTitle;
	public float weight;
	/** The group key results are collected under. */
	public FlipboardUri uri;
	public FlipboardUri sectionIdentifier;
	public boolean flipsterToggle;
	public FlipboardUri name;
	public FlipboardUri sourceUrl;
	public int style;

	@Override
	public final int getType() {
		return 7;
	}

}
