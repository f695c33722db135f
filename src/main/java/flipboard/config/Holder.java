package flipboard.config;

/**
 * A FeedGroup that wraps another group and always reports itself as pinned.
 */
public final class Holder extends FeedGroup {

	public FeedGroup group;

	@Override
	public final boolean isPinned() {
		return true;
	}

}
