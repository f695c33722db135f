package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * A remote section reference: its id and title.
 */
public final class RemoteItem extends Base {

	public FlipboardUri remoteId;
	public FlipboardUri title;

}
