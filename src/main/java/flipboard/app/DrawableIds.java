/*
 * Gathers drawable resource ids, each copied from Android's generated R.drawable when the class
 * initializes. The ids are ints to pass to methods that take a resource id, such as
 * setImageResource; the drawable is loaded only at that call. Drawables holds further R.drawable
 * ids under other names.
 */
package flipboard.app;

/**
 * Drawable resource ids. Each field is R.drawable's id of the same name.
 */
public final class DrawableIds {
    public static final int about_icon = R.drawable.about_icon;
    /**
     * Dark and light variants are separate ids here and for menu_button below; nothing in this
     * class picks between them.
     */
    public static final int action_button_dark = R.drawable.action_button_dark;
    public static final int action_button_light = R.drawable.action_button_light;
    public static final int avatar_placeholder = R.drawable.avatar_placeholder;
    public static final int cover_icon_narrow = R.drawable.cover_icon_narrow;
    public static final int cover_icon_wide = R.drawable.cover_icon_wide;
    public static final int debugIcon = R.drawable.debugIcon;
    /**
     * drawerClosedIcon and drawerOpenIcon are a pair of distinct ids; switching between them is up
     * to the caller.
     */
    public static final int drawerClosedIcon = R.drawable.drawerClosedIcon;
    public static final int drawerCountOverlay = R.drawable.drawerCountOverlay;
    public static final int drawerOpenIcon = R.drawable.drawerOpenIcon;
    public static final int E = R.drawable.E;
    public static final int F = R.drawable.F;
    public static final int header_background_plain = R.drawable.header_background_plain;
    public static final int ic_menu_compose = R.drawable.ic_menu_compose;
    public static final int ic_menu_refresh = R.drawable.ic_menu_refresh;
    public static final int ic_menu_settings = R.drawable.ic_menu_settings;
    public static final int ic_scrollbar = R.drawable.ic_scrollbar;
    public static final int image_placeholder = R.drawable.image_placeholder;
    public static final int m = R.drawable.m;
    /**
     * The five mag_pattern ids are separate fields rather than an array, so code that picks one by
     * number has to map the number to a field itself.
     */
    public static final int mag_pattern1 = R.drawable.mag_pattern1;
    public static final int mag_pattern2 = R.drawable.mag_pattern2;
    public static final int mag_pattern3 = R.drawable.mag_pattern3;
    public static final int mag_pattern4 = R.drawable.mag_pattern4;
    public static final int mag_pattern5 = R.drawable.mag_pattern5;
    public static final int menu_button_dark = R.drawable.menu_button_dark;
    public static final int menu_button_light = R.drawable.menu_button_light;
    public static final int O = R.drawable.O;
    public static final int options_icon = R.drawable.options_icon;
    public static final int pageTexture = R.drawable.pageTexture;
    public static final int refresh_icon = R.drawable.refresh_icon;
    public static final int remove_button = R.drawable.remove_button;
    public static final int reportIssueIcon = R.drawable.reportIssueIcon;
    public static final int searchItemText = R.drawable.searchItemText;
    public static final int select_icon = R.drawable.select_icon;
    public static final int selected_category_button = R.drawable.selected_category_button;
    public static final int settingsIcon = R.drawable.settingsIcon;
    public static final int shadowTexture = R.drawable.shadowTexture;
    public static final int status_action_icon = R.drawable.status_action_icon;
    /**
     * statusError and statusOk are distinct ids; this class holds no rule for choosing one.
     */
    public static final int statusError = R.drawable.statusError;
    public static final int statusOk = R.drawable.statusOk;
    public static final int tileOverlay = R.drawable.tileOverlay;
    public static final int tileSlot = R.drawable.tileSlot;
    /**
     * tileTintFull and tileTintHalf name two drawables, each of which must exist as its own
     * resource for these lines to compile.
     */
    public static final int tileTintFull = R.drawable.tileTintFull;
    public static final int tileTintHalf = R.drawable.tileTintHalf;
    public static final int unselected_category_button = R.drawable.unselected_category_button;
    public static final int W = R.drawable.W;
    public static final int Y = R.drawable.Y;
}
