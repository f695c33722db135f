package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * Standard result with the social state of the requested items.
 */
public final class Response extends Base {

	public boolean success;
	public int code;
	public long time;
	public int errorCode;
	public FlipboardUri errorMessage;
	public List<ResponseItem> items;

}
