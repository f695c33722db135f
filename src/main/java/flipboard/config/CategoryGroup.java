package flipboard.config;

import java.util.List;

/**
 * The first-run choice: the categories offered and the sections every new user gets.
 */
public final class CategoryGroup extends Base {

	public List sectionsToChooseFrom;
	public List defaultSections;

}
