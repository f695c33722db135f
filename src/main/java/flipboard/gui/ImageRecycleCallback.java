/*
 * Callback that frees each image view handed to it by calling recycle; an argument that is not a
 * DownloadImageView throws ClassCastException.
 */
package flipboard.gui;

import flipboard.util.LongClickListener;

final class ImageRecycleCallback implements LongClickListener {
    final SectionView sectionView;

    ImageRecycleCallback(SectionView v) {
	sectionView = v;
    }

    @Override
    public final void accept(Object v) {
	DownloadImageView imageView = (DownloadImageView)v;
	imageView.recycle();
    }


}
