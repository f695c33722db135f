/*
 * Uses the album layout whatever the item count, and fills its two image slots from the item's
 * album list, hiding any slot with no entry.
 */
package flipboard.gui.item;

import android.content.Context;
import android.view.View;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.gui.DownloadImageView;

import java.util.List;

/**
 * An album item: its title over the first two pictures of the album.
 */
public final class AlbumItemView extends ItemViewBase {

    public AlbumItemView(Context context, Story item) {
        super(context, item);
    }

    @Override
    protected final int getItemLayout(int layout) {
        return LayoutIds.item_album;
    }

    @Override
    public final void bindView(int position, int listSize) {
        // The base binding runs first, so the title, subtitle and favorite state are set before
        // the images.
        super.bindView(position, listSize);
        List albumItems = item.albumItems;
        // Slot i shows album entry i; with one entry the secondary image goes GONE, and with a
        // null list both do.
        int[] imageIds = {ViewIds.item_image, ViewIds.item_secondary_image};
        for (int i = 0; i < imageIds.length; i++) {
            DownloadImageView imageView = (DownloadImageView) findViewById(imageIds[i]);
            if (albumItems != null && i < albumItems.size()) {
                imageView.setStory((Story) albumItems.get(i));
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
