package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * The cover sections chosen by the user and by the server.
 */
public final class SectionCuration extends Base {

	public FlipboardUri user;
	public FlipboardUri coverSections;
	public FlipboardUri flapCuration;
	public FlipboardUri flapCoverSections;

}
