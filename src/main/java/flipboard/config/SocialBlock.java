package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.Iterator;
import java.util.List;

/**
 * Answer of login and userInfo: the standard result, the user, the user's service and read-later
 * accounts and the user's stored states.
 */
public final class SocialBlock extends Base {

	public boolean success;
	public int code;
	public long time;
	public int errorCode;
	public FlipboardUri errorMessage;
	public long userId;
	public FlipboardUri name;
	public List myServices;
	public List myReadLaterServices;
	public List states;
	public AccountInfo userInfo;

	/** The user's TOC section pages (state.data.tocSectionPages), when sent. */
	public transient List sections;

	/**
	 * The stored state of type "user", or the first state when none is typed; null without states.
	 */
	public BrickBlock getData() {
		if (states == null || states.isEmpty())
			return null;
		for (Iterator i = states.iterator(); i.hasNext(); ) {
			BrickBlock state = (BrickBlock)i.next();
			if (state.type != null && state.type.equals("user"))
				return state;
		}
		return (BrickBlock)states.get(0);
	}

	public void setSections(List sections) {
		this.sections = sections;
	}

}
