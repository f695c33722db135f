package flipboard.gui.flipper;

/**
 * A GL texture name kept by FlipRenderer for reuse by a page of the same size.
 */
final class CachedTexture {
    final int textureId;
    final int width;
    final int height;

    CachedTexture(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }
}
