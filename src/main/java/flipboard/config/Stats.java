package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * Counts are kept as FlipboardUri text, not numbers, so callers must parse them.
 */
public final class Stats extends Base {

	public FlipboardUri views;
	public FlipboardUri likes;
	public FlipboardUri shares;
	public FlipboardUri comments;

}
