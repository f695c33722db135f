package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * One stored state of the user (type "user"): its data and revision.
 */
public final class BrickBlock extends Base {

	public FlipboardUri type;
	public long dateModified;
	public Integer revision;
	public ColorBlock data;
	public boolean unmodified;
	/** Set by the server when only part of the state was sent. */
	public boolean isPartial;

	public ColorBlock getData() {
		return data;
	}

}
