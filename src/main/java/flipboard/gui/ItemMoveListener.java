/*
 * Callbacks for dropping an item, moving it between two indexes, and removing it.
 */
package flipboard.gui;

public interface ItemMoveListener {
    void onDrop(Object obj);

    void onMove(int i, int i2);

    void onRemove(Object obj);
}
