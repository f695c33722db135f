package flipboard.config;

import java.util.List;

/**
 * The social state of one item: its counts, the user's own like and share, and its commentary.
 * The read and completion counters are kept locally and not sent.
 */
public final class ResponseItem extends Base {

	public flipboard.json.FlipboardUri id;
	public int commentCount;
	public int likeCount;
	public int shareCount;
	public int genericCount;
	public boolean liked;
	public boolean shared;
	public List<Commentary> commentaries;
	public List inReplyToChain;
	public long ttl;
	/** The item's reposts: posts made with it as their original. */
	public List stories;

	public transient boolean read;
	public transient boolean completed;
	public transient int count;
	public transient int readCount;
	public transient int completedCount;
	public transient int extraCount;

}
