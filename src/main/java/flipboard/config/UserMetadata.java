package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * The metadata of a userMetadata record in a feed update: the user's session and unread
 * notification count, or the error that ended the session.
 */
public final class UserMetadata extends Base {

	public Unread unread;
	public FlipboardUri uid;
	public FlipboardUri token;
	public int errorCode;

	/**
	 * The unread notifications.
	 */
	public static final class Unread extends Base {

		public FlipboardUri count;

	}

}
