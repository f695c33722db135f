package flipboard.app;

/**
 * Style resource ids. Each field is R.style's id of the same name.
 */
public final class StyleIds {
    public static final int drawerCountLabel = R.style.drawerCountLabel;
    public static final int tileLabel = R.style.tileLabel;
}
