/*
 * A FeedGroup that always reports pinned and pair, carrying a second FeedGroup and childBrick.
 */
package flipboard.config;

import flipboard.json.FlipboardUri;

public final class Holder extends FeedGroup {

	public FeedGroup second;
	public FlipboardUri childBrick;

	@Override
	public final boolean isPinned() {
		return true;
	}

	@Override
	public final boolean isPair() {
		return true;
	}

}
