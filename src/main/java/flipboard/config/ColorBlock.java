package flipboard.config;

import java.util.List;
import java.util.Map;

/**
 * The data of the user's state: hidden URLs, muted authors (everywhere and per section), the
 * user's sections and whether cover stories are hidden. Members the server sends that this class
 * doesn't name are kept in extraFields.
 */
public final class ColorBlock extends Base {

	public Map hiddenURLStrings;
	public List<FontBlock> mutedAuthors;
	public List<DocumentData> tocSections;
	public Map mutedAuthorsForSectionIdentifiers;
	public boolean coverStoriesHidden;
	public Map extraFields;

}
