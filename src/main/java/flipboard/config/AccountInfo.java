package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * One of the user's service accounts as the server reports it.
 */
public final class AccountInfo extends Base {

	public FlipboardUri email;
	public FlipboardUri image;
	public FlipboardUri name;
	public FlipboardUri profileURL;
	public FlipboardUri remoteId;
	public FlipboardUri screenName;
	public FlipboardUri service;
	public FlipboardUri unreadRemoteId;
	public FlipboardUri userId;
	public boolean confirmedEmail;
	public boolean isNew;

}
