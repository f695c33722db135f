package flipboard.config;

import flipboard.json.FlipboardUri;

/**
 * Type 1 item. The title goes into Item.itemTitle while the text stays in its own field, so
 * Item.getText does not return it.
 */
public final class TextItem extends Item {

	public FlipboardUri text;

	public TextItem(FlipboardUri title, FlipboardUri text) {
		this.itemTitle = title;
		this.text = text;
	}

	@Override
	public final int getType() {
		return 1;
	}

}
