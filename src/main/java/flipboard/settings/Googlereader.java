package flipboard.settings;

import flipboard.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of Google Reader sections, shown and changed on its service settings screen.
 */
public final class Googlereader {

	/** Sections show only the unread items. */
	public static boolean show_only_unread;
	/** Items are marked read when flipped past. */
	public static boolean mark_read_after_flip = true;
	/** Read items are marked as such and skipped for the section's tile. */
	public static boolean indicate_unread = true;

	/** Label of each setting, by "googlereader_" and its name. */
	public static final Map<String, Integer> STRINGS = new HashMap<String, Integer>();

	static {
		STRINGS.put("googlereader_show_only_unread", R.string.googlereader_show_only_unread);
		STRINGS.put("googlereader_mark_read_after_flip", R.string.googlereader_mark_read_after_flip);
		STRINGS.put("googlereader_indicate_unread", R.string.googlereader_indicate_unread);
		Settings.load(Googlereader.class);
	}

}
