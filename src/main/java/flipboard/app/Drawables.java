package flipboard.app;

/**
 * Drawable resource ids used by the widget. Each field is R.drawable's id of the same name.
 */
public final class Drawables {
    public static final int defaultAvatar = R.drawable.defaultAvatar;
    public static final int emptyImage = R.drawable.emptyImage;
    public static final int overlayBright = R.drawable.overlayBright;
    public static final int overlayBrightCompact = R.drawable.overlayBrightCompact;
    public static final int overlayDark = R.drawable.overlayDark;
    public static final int overlayDarkCompact = R.drawable.overlayDarkCompact;
    public static final int overlayEmpty = R.drawable.overlayEmpty;
    public static final int overlayEmptyCompact = R.drawable.overlayEmptyCompact;
}
