/*
 * Callbacks for a bitmap change, a reset and a load-state change.
 */
package flipboard.gui;

import flipboard.analytics.CachedBitmap;
import flipboard.analytics.LoadState;

public interface ImageStateListener {
    void onImageChanged(CachedBitmap cachedBitmap);

    void onReset();

    void onStateChanged(LoadState loadState);
}
