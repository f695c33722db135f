package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * Data holder for a badge's single label.
 */
public final class Badge extends Base {

	public FlipboardUri label;

	// Members as the server sends them.
	public FlipboardUri flipboardCDNPrefix;

}
