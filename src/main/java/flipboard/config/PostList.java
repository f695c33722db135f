package flipboard.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A type 6 item whose children are its posts.
 */
public final class PostList extends Item {

	public List posts;

	@Override
	public final int getType() {
		return 6;
	}

	/**
	 * Built once and cached. Later changes to posts are not seen until cachedChildren is cleared.
	 * Every element must be a Post, or the cast throws.
	 */
	@Override
	public final List getChildren() {
		if (cachedChildren != null)
			return cachedChildren;

		cachedChildren = new ArrayList();
		if (posts == null)
			return cachedChildren;

		cachedChildren = new ArrayList();
		for (Iterator i = posts.iterator(); i.hasNext(); )
			cachedChildren.add((Post)i.next());
		return cachedChildren;
	}

}
