package flipboard.app;

/**
 * Attribute resource ids. Each field is R.attr's id of the same name.
 */
public final class AttrIds {
    public static final int staticTextViewStyle = R.attr.staticTextViewStyle;
}
