package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;
import java.util.Map;

/**
 * A user's services and the revision of each of their states.
 */
public final class StatsBlock extends Base {

	public List myServices;
	public List myReadLaterServices;
	public FlipboardUri name;
	public Map stateRevisions;
	public long userId;

}
