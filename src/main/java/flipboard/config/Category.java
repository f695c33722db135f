package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * A first-run category tile (firstLaunchSections.json): the section it adds and the images and
 * colour of its tile.
 */
public final class Category extends Base {

	public FlipboardUri remoteId;
	public String title;
	public String description;
	public FlipboardUri keywords;
	public String service;
	public String userName;
	public FlipboardUri imageUrl;
	/**
	 * Tile image names; the selected and unselected ones are derived from the mask name when
	 * unset.
	 */
	public String selectedImageName;
	public String unselectedImageName;
	public String maskImageName;
	public FlipboardUri selectedPhotoImageName;
	public FlipboardUri unselectedPhotoImageName;
	public FlipboardUri selectedBackgroundColor;
	public boolean preselected;
	public String position;

}
