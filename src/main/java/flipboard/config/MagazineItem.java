package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * Answer of sourceMagazineURL: the standard result and the magazine URL for a source URL.
 */
public final class MagazineItem extends Base {

	public boolean success;
	public int code;
	public long time;
	public int errorCode;
	public FlipboardUri errorMessage;
	public FlipboardUri sourceMagazineURL;

}
