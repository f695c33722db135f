package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;

/**
 * A story's author text with the section links it mentions.
 */
public final class AuthorInfo extends Base {

	public FlipboardUri text;
	public List sectionLinks;

}
