package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * One page of a service folder: the standard result, its folder items and the token of the next
 * page.
 */
public final class FeedItem extends Base {

	public boolean success;
	public int code;
	public long time;
	public int errorCode;
	public FlipboardUri errorMessage;
	public List topItems;
	public List items;
	public FlipboardUri pageToken;

}
