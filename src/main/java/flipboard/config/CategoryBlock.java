package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * Popular searches: a title and its categories of example queries.
 */
public final class CategoryBlock extends Base {

	public FlipboardUri title;
	public List categories;

}
