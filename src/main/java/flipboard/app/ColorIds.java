/*
 * Gathers colour resource ids under one class, copying each from Android's generated R.color when
 * the class initializes. The values are ids, not colours: a caller must resolve one through
 * Resources or a Context before painting with it.
 */
package flipboard.app;

/**
 * Color resource ids. Each field is R.color's id of the same name.
 */
public final class ColorIds {
    /**
     * countNormal and countOverLimit are two separate ids; this class holds no rule for which one
     * a view shows.
     */
    public static final int countNormal = R.color.countNormal;
    public static final int countOverLimit = R.color.countOverLimit;
    public static final int divider_dark = R.color.divider_dark;
    public static final int drawerCountBackground = R.color.drawerCountBackground;
    public static final int drawerCountText = R.color.drawerCountText;
    public static final int emptyTileBackground = R.color.emptyTileBackground;
    public static final int emptyTileText = R.color.emptyTileText;
    public static final int header_default = R.color.header_default;
    public static final int header_overlay = R.color.header_overlay;
    public static final int k = R.color.k;
    public static final int linkText = R.color.linkText;
    public static final int o = R.color.o;
    public static final int popup_primary = R.color.popup_primary;
    public static final int popup_secondary = R.color.popup_secondary;
    public static final int searchCategoryText = R.color.searchCategoryText;
    public static final int section_background = R.color.section_background;
    /**
     * selected_category_text and unselected_category_text are likewise two distinct ids, each its
     * own colour resource.
     */
    public static final int selected_category_text = R.color.selected_category_text;
    public static final int tocBackground = R.color.tocBackground;
    public static final int unselected_category_text = R.color.unselected_category_text;
}
