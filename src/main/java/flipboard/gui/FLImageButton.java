/*
 * An ImageButton that adds no behavior; its two constructors pass straight to the platform ones
 * used in layout inflation, with or without a default style.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button base of the app's toggles.
 */
public class FLImageButton extends ImageButton {
    public FLImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
