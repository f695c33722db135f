package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * The account a story comes from, as a section it can be opened as.
 */
public final class AccountData extends Base {

	public FlipboardUri type;
	public FlipboardUri service;
	public FlipboardUri remoteId;
	public FlipboardUri imageUrl;
	public boolean isPrivate;
	public FlipboardUri unreadRemoteId;
	public FlipboardUri campaignTarget;
	public FlipboardUri partnerId;
	public FlipboardUri amlUrl;

}
