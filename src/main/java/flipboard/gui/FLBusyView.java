/*
 * A progress bar made indeterminate in both constructors. For the inflated one this follows super,
 * so it wins over the layout's setting and no fixed percentage ever shows.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning indicator shown while something loads.
 */
public class FLBusyView extends ProgressBar {
    public FLBusyView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public FLBusyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
