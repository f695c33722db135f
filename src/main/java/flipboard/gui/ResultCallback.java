/*
 * Callback that ignores its argument and makes the section view navigate to the FlipboardUri
 * captured when the callback was built.
 */
package flipboard.gui;

import flipboard.json.FlipboardUri;
import flipboard.util.LongClickListener;

final class ResultCallback implements LongClickListener {
	final FlipboardUri result;
	final SectionView sectionView;

	ResultCallback(SectionView sectionView, FlipboardUri result) {
		this.sectionView = sectionView;
		this.result = result;
	}

	@Override
	public final void accept(Object obj) {
		sectionView.navigateToUri(result);
	}
}
