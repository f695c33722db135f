/*
 * Exposes R.dimen ids under one class; each is only an id, and the size in pixels comes from
 * resolving it through Resources, which converts the declared unit for the device.
 */
package flipboard.app;

/**
 * Dimension resource ids. Each field is R.dimen's id of the same name.
 */
public final class DimenIds {
    public static final int excerpt_right_margin = R.dimen.excerpt_right_margin;
    public static final int link_image_height = R.dimen.link_image_height;
    public static final int link_image_margin = R.dimen.link_image_margin;
    public static final int link_image_width = R.dimen.link_image_width;
    public static final int popup_height = R.dimen.popup_height;
    public static final int popup_width = R.dimen.popup_width;
    public static final int remove_button_touch_padding = R.dimen.remove_button_touch_padding;
    public static final int toggleButtonSize = R.dimen.toggleButtonSize;
}
