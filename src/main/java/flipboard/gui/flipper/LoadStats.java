/*
 * Timing and counters for one texture-load pass, reset and reused by the owning container on every
 * pass.
 */
package flipboard.gui.flipper;

/**
 * Statistics used while loading textures.
 */
final class LoadStats {
    long startTime;
    long deadline;
    int visibleCount;
    boolean deadlinePassed;
    int createdCount;
    int updatedCount;
    int skippedCount;
    int evictedCount;
    int deferredCount;
    int queuedCount;
    final FlipContainer owner;

    LoadStats(FlipContainer owner) {
        this.owner = owner;
    }
}
