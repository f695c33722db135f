package flipboard.gui;

import android.view.View;

import flipboard.gui.flipper.FlippableView;
import flipboard.util.Logger2;

/**
 * The TOC ancestor that tiles report to: it owns edit mode, dragging and tile flips.
 */
public interface TileHandler {
    Logger2 log = Logger2.getLogger("toc");

    boolean isEditing();

    void stopEditing();

    /**
     * A tap on a tile while editing.
     */
    void onTileTapped();

    void onTileLongPress(View tile);

    /**
     * Number of tile changes not yet laid out; tiles don't flip while any are pending.
     */
    int getPendingCount();

    void animateFlip(View fromView, View toView, FlippableView fromFlippable, Runnable endTask);
}
