package flipboard.config;

import java.util.List;

/**
 * The content guide (contentGuide.json): its top-level sections and the editions it comes in.
 */
public final class SectionList extends Base {

	public List sections;
	public List editions;

}
