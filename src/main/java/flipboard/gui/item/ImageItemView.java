package flipboard.gui.item;

import android.content.Context;
import android.view.View;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.gui.DownloadImageView;

/**
 * An image item: the picture fills the item and its caption shows over it once the picture has
 * loaded.
 */
public final class ImageItemView extends ItemViewBase {
    DownloadImageView imageView;

    public ImageItemView(Context context, Story item) {
        super(context, item);
    }

    @Override
    protected final int getItemLayout(int layout) {
        return LayoutIds.item_image;
    }

    @Override
    protected final View getTouchView() {
        return imageView;
    }

    @Override
    public final void bindView(int position, int listSize) {
        imageView = (DownloadImageView) findViewById(ViewIds.item_image);
        super.bindView(position, listSize);
        if (titleView != null) {
            titleView.setVisibility(View.INVISIBLE);
        }
        imageView.setImageStateListener(new TransitionImageLoadListener(this, imageView));
        imageView.setStory(item);
    }

    /**
     * Runs on the main thread once the picture is shown.
     */
    final void onTransitionImageLoaded() {
        if (titleView != null && titleView.getText().length() > 0) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    final String describeImage() {
        return imageView != null ? imageView.describe() : item.getTitle();
    }
}
