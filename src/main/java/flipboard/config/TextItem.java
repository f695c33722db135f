package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * Type 1 item. The title goes into Item.title while the second value (a header's text, or the
 * URI a search result group is keyed by) stays in its own field, so Item.getText does not return
 * it.
 */
public final class TextItem extends Item {

	public FlipboardUri uri;

	public TextItem(FlipboardUri title, FlipboardUri uri) {
		this.title = title;
		this.uri = uri;
	}

	@Override
	public final int getType() {
		return 1;
	}

}
