/*
 * Adds nothing to RelativeLayout; its only constructor is the one layout inflation uses.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout base of the TOC pages.
 */
public class RelativeContainerView extends RelativeLayout {
    public RelativeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
