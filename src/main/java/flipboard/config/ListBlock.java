package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The user's state as getState and putState carry it: the standard result, the user id and the
 * stored state with its revision. The mute methods change the state and return true when they
 * changed something, so a caller knows whether to push it.
 */
public final class ListBlock extends Base {

	public FlipboardUri type;
	public boolean success;
	public int code;
	public long time;
	public int errorCode;
	public FlipboardUri errorMessage;
	public int userId;
	public BrickBlock state;
	public Integer revision;

	/** The user info this state came with, if any. */
	public transient SocialBlock profile;

	public ListBlock() {
	}

	/**
	 * Wraps a stored state of the user.
	 */
	public ListBlock(BrickBlock state) {
		this.state = state;
		this.revision = state != null ? state.revision : null;
	}

	/**
	 * A copy to build a new state from: the mutes and hidden URLs are copied, while the section
	 * list starts empty for the caller to fill with addDocument. The mute list and map start empty
	 * too, so a state without mutes still carries them. A null state gives an empty one.
	 */
	public ListBlock(ListBlock other) {
		state = new BrickBlock();
		state.type = FlipboardUri.of("user");
		state.data = new ColorBlock();
		state.data.tocSections = new ArrayList();
		state.data.mutedAuthors = new ArrayList();
		state.data.mutedAuthorsForSectionIdentifiers = new HashMap();
		if (other == null)
			return;
		type = other.type;
		userId = other.userId;
		revision = other.revision;
		profile = other.profile;
		if (other.state != null) {
			state.type = other.state.type;
			state.revision = other.state.revision;
			state.dateModified = other.state.dateModified;
			ColorBlock data = other.state.data;
			if (data != null) {
				if (data.hiddenURLStrings != null)
					state.data.hiddenURLStrings = new HashMap(data.hiddenURLStrings);
				if (data.mutedAuthors != null)
					state.data.mutedAuthors = new ArrayList(data.mutedAuthors);
				if (data.mutedAuthorsForSectionIdentifiers != null) {
					state.data.mutedAuthorsForSectionIdentifiers = new HashMap();
					for (Iterator i = data.mutedAuthorsForSectionIdentifiers.entrySet().iterator(); i.hasNext(); ) {
						Map.Entry e = (Map.Entry)i.next();
						state.data.mutedAuthorsForSectionIdentifiers.put(e.getKey(), new ArrayList((List)e.getValue()));
					}
				}
				state.data.coverStoriesHidden = data.coverStoriesHidden;
				state.data.extraFields = data.extraFields;
			}
		}
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * The revision of the stored state, 0 before the first one.
	 */
	public int getRevision() {
		return state != null && state.revision != null ? state.revision.intValue() : 0;
	}

	/**
	 * True when the state holds no sections.
	 */
	public boolean isEmpty() {
		return state == null || state.data == null || state.data.tocSections == null || state.data.tocSections.isEmpty();
	}

	public void addDocument(DocumentData document) {
		ColorBlock data = getOrCreateData();
		if (data.tocSections == null)
			data.tocSections = new ArrayList();
		data.tocSections.add(document);
	}

	/**
	 * Mutes the author in the given section, or everywhere when section is null.
	 */
	public boolean put(FontBlock author, FlipboardUri section) {
		List authors = getMuted(section, true);
		if (indexOf(authors, author) >= 0)
			return false;
		authors.add(author);
		return true;
	}

	/**
	 * Unmutes the author in the given section, or everywhere when section is null.
	 */
	public boolean hasAccountSection(FontBlock author, FlipboardUri section) {
		List authors = getMuted(section, false);
		int i = indexOf(authors, author);
		if (i < 0)
			return false;
		authors.remove(i);
		return true;
	}

	/**
	 * Hides the items from the given source URL.
	 */
	public boolean hasSection(FlipboardUri uri) {
		ColorBlock data = getOrCreateData();
		if (data.hiddenURLStrings == null)
			data.hiddenURLStrings = new HashMap();
		if (data.hiddenURLStrings.containsKey(uri))
			return false;
		data.hiddenURLStrings.put(uri, Boolean.TRUE);
		return true;
	}

	/**
	 * True when the author is muted everywhere or in the given section.
	 */
	public boolean isMuted(FontBlock author, FlipboardUri section) {
		if (indexOf(getMuted(null, false), author) >= 0)
			return true;
		return section != null && indexOf(getMuted(section, false), author) >= 0;
	}

	public boolean isUriMuted(FlipboardUri uri) {
		return state != null && state.data != null && state.data.hiddenURLStrings != null &&
			state.data.hiddenURLStrings.containsKey(uri);
	}

	private ColorBlock getOrCreateData() {
		if (state == null)
			state = new BrickBlock();
		if (state.data == null)
			state.data = new ColorBlock();
		return state.data;
	}

	/**
	 * The muted authors of a section (or the global ones for null); an empty list if there are none
	 * and create is false.
	 */
	private List getMuted(FlipboardUri section, boolean create) {
		if (!create && (state == null || state.data == null))
			return new ArrayList();
		ColorBlock data = getOrCreateData();
		if (section == null) {
			if (data.mutedAuthors == null) {
				if (!create)
					return new ArrayList();
				data.mutedAuthors = new ArrayList();
			}
			return data.mutedAuthors;
		}
		if (data.mutedAuthorsForSectionIdentifiers == null) {
			if (!create)
				return new ArrayList();
			data.mutedAuthorsForSectionIdentifiers = new HashMap();
		}
		List authors = (List)data.mutedAuthorsForSectionIdentifiers.get(section);
		if (authors == null) {
			authors = new ArrayList();
			if (create)
				data.mutedAuthorsForSectionIdentifiers.put(section, authors);
		}
		return authors;
	}

	private static int indexOf(List authors, FontBlock author) {
		for (int i = 0; i < authors.size(); i++) {
			if (((FontBlock)authors.get(i)).isSameAuthor(author))
				return i;
		}
		return -1;
	}

}
