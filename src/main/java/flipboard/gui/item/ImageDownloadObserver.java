/*
 * Only a Ready load state stores the file; other states leave the map unchanged, and a later Ready
 * for the same url replaces the earlier file.
 */
package flipboard.gui.item;

import flipboard.analytics.CachedFile;
import flipboard.analytics.LoadCallback;
import flipboard.analytics.LoadState;

/**
 * Keeps a downloaded flipmag image in the view's image map under its url.
 */
final class ImageDownloadObserver extends LoadCallback {
    final FlipMagView view;
    final String url;

    ImageDownloadObserver(FlipMagView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public final void onEvent(Object source, Object stateObject, Object fileObject) {
        if (stateObject == LoadState.Ready) {
            // Locks the map itself for the put.
            synchronized (view.imageMap) {
                view.imageMap.put(url, (CachedFile) fileObject);
            }
        }
    }
}
