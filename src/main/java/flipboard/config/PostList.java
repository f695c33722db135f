package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A type 6 item whose children are its posts.
 */
public final class PostList extends Item {

	public FlipboardUri description;
	public FlipboardUri icon;
	public boolean isFavicon;
	public List services;

	@Override
	public final int getType() {
		return 6;
	}

	/**
	 * Built once and cached. Later changes to services are not seen until cachedChildren is cleared.
	 * Every element must be a Post, or the cast throws.
	 */
	@Override
	public final List getChildren() {
		// A list set by the content drawer (services under their headers) takes precedence.
		if (children != null)
			return children;
		if (cachedChildren != null)
			return cachedChildren;

		cachedChildren = new ArrayList();
		if (services == null)
			return cachedChildren;

		cachedChildren = new ArrayList();
		for (Iterator i = services.iterator(); i.hasNext(); )
			cachedChildren.add((Post)i.next());
		return cachedChildren;
	}

}
