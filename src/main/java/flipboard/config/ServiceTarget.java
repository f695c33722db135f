package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * The user a social action was aimed at, for the usage event.
 */
public class ServiceTarget extends Base {

	public FlipboardUri id;
	public FlipboardUri service;
	public FlipboardUri serviceUserId;

}
