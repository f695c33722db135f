/*
 * Two scale modes that can be chosen for an image.
 */
package flipboard.gui;

public enum ImageScaleMode {
    FILL,
    FIT
}
