package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One-line label; text that doesn't fit ends in an ellipsis.
 */
public class FLLabelTextView extends FLStaticTextView {
    public FLLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
    }
}
