package flipboard.app;

/**
 * Theme (style) resource ids. Each field is R.style's id of the same name.
 */
public final class ThemeIds {
    public static final int alertTheme = R.style.alertTheme;
}
