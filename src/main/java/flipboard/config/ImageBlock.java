package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * An image with its size and how many go in a row.
 */
public final class ImageBlock extends Base {

	public FlipboardUri imageURL;
	public int width;
	public int height;
	public int perRow;

}
