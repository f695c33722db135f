package flipboard.gui;

/**
 * Told how far the sliding drawer is open, from 0 (closed) to 1 (open), while it moves.
 */
public interface DrawerProgressCallback {
    void onProgress(float progress);
}
