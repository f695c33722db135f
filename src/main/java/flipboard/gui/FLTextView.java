/*
 * Applies the app's typefaces to a standard TextView and adjusts its paint flags. The one-argument
 * constructor always uses the "normal" typeface. The attribute-based constructors instead choose a
 * typeface by name through applyTextStyle. Every constructor clears DEV_KERN_TEXT_FLAG, turns on
 * subpixel and anti-aliased rendering, and enables hinting on Ice Cream Sandwich and later.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import flipboard.app.Styleables;
import flipboard.service.MainApp;

/**
 * A TextView that applies the app's typefaces and text paint flags.
 */
public class FLTextView extends TextView implements CustomTextView {
    public FLTextView(Context context) {
        super(context, null);
        // Clears the dev-kerning bit and adds subpixel and anti-alias, keeping every other flag
        // the paint already had.
        int flags = (getPaint().getFlags() & ~Paint.DEV_KERN_TEXT_FLAG) | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
        getPaint().setFlags(flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getPaint().setHinting(Paint.HINTING_ON);
        }
        setTypeface((Typeface) MainApp.typefaceMap.get("normal"));
    }

    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the flag change; this is safe because setTypeface does not touch the
        // subpixel or anti-alias bits set after it.
        applyTextStyle(context, attrs);
        int flags = (getPaint().getFlags() & ~Paint.DEV_KERN_TEXT_FLAG) | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
        getPaint().setFlags(flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getPaint().setHinting(Paint.HINTING_ON);
        }
    }

    public FLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTextStyle(context, attrs);
        int flags = (getPaint().getFlags() & ~Paint.DEV_KERN_TEXT_FLAG) | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
        getPaint().setFlags(flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getPaint().setHinting(Paint.HINTING_ON);
        }
    }

    /**
     * Picks the name from the app's shared font attribute when present, otherwise from
     * android:textStyle, and looks it up in MainApp.typefaceMap.
     */
    private void applyTextStyle(Context context, AttributeSet attrs) {
        // Check for the app-specific font attribute
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.sharedTextAttr);
        String typefaceName = array.getString(0);
        array.recycle();
        if (typefaceName == null) {
            String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            if (textStyle != null) {
                // Raw textStyle values "0x1" (bold) and "0x3" (bold plus italic) both map to
                // "bold"; any other value, such as "0x2" for italic alone, falls back to "normal".
                if (textStyle.equals("0x1")) {
                    typefaceName = "bold";
                } else if (textStyle.equals("0x3")) {
                    typefaceName = "bold";
                } else {
                    typefaceName = "normal";
                }
            } else {
                typefaceName = "normal";
            }
        }
        setTypeface((Typeface) MainApp.typefaceMap.get(typefaceName));
    }

    @Override
    public final int getTextColor() {
        // Reports TextView's current color, so it follows color state lists.
        return getCurrentTextColor();
    }
}
