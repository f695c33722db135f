package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * Where a story was posted: a named place with its kind and coordinates.
 */
public final class Album extends Base {

	public FlipboardUri name;
	public FlipboardUri locationType;
	public double lat;
	public double lon;

}
