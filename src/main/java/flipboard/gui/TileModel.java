package flipboard.gui;

import android.graphics.Typeface;

/**
 * Look shared by the tiles of one TOC page, read from the page's attributes.
 */
public class TileModel {
    public Typeface typeface;
    public int titleTextSize;
    public int subtitleTextSize;
    public int textColor;
    public int backgroundColor;
    public int indicatorSize;
    /**
     * Text the cover tile shows in place of its layout's text, and its subtitle; null keeps the
     * layout's own.
     */
    public CharSequence coverText;
    public CharSequence subtitle;
}
