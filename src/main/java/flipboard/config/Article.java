package flipboard.config;

import flipboard.json.FlipboardUri;

import java.util.List;
import java.util.Map;

/**
 * Plain data holder for a full article. It extends Base, not Item, so it has no getType and is not
 * listed as a child item. Its hidden, locked and pinned flags are its own and unrelated to
 * Item.hidden. The layout numbers (width, height, offsets, padding) and float factors (scale,
 * ratio, opacity) carry no units or ranges here.
 */
public final class Article extends Base {

	public FlipboardUri headline;
	public FlipboardUri byline;
	public FlipboardUri dateline;
	public FlipboardUri credit;
	public FlipboardUri kicker;
	public FlipboardUri dek;
	public FlipboardUri subhead;
	public FlipboardUri bodyHtml;
	public FlipboardUri footerHtml;
	public FlipboardUri mediaCaption;
	public FlipboardUri altText;
	public FlipboardUri footnote;
	public FlipboardUri linkUrl;
	public FlipboardUri sourceLabel;
	public FlipboardUri sourceUrl;
	public FlipboardUri shareUrl;
	public FlipboardUri commentUrl;
	public FlipboardUri photoUrl;
	public FlipboardUri captionUrl;
	public FlipboardUri heroUrl;
	public FlipboardUri thumbUrl;
	public FlipboardUri authorUrl;
	public FlipboardUri bodyUrl;
	public FlipboardUri footerUrl;

	public FlipboardUri title;
	public FlipboardUri subtitle;
	public FlipboardUri author;
	public FlipboardUri authorBio;

	public Map metadata;
	public Map extras;
	public Map links;
	public Map tagMap;

	public List paragraphs;

	public int columns;
	public int rows;
	public int wordCount;
	public int pageIndex;

	public boolean showBadge;
	public boolean showFooter;
	public boolean isLive;
	public boolean hasVideo;
	public boolean hasAudio;
	public boolean expanded;
	public boolean locked;
	public boolean pinned;
	public boolean hidden;

	public FlipboardUri body;
	public FlipboardUri shareText;
	public FlipboardUri source;

	public float scale;
	public float ratio;
	public float rating;

	public float weight;
	public float opacity;
	public float startX;
	public float startY;
	public float scaleX;
	public float scaleY;

	public int width;
	public int height;
	public int depth;
	public int level;
	public int zIndex;

	public int offsetX;
	public int offsetY;
	public int paddingLeft;
	public int paddingTop;
	public int paddingBottom;

}
