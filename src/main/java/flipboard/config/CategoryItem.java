package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * One popular-search category with its example queries.
 */
public final class CategoryItem extends Base {

	public FlipboardUri title;
	public List examples;

}
