package flipboard.gui;

import android.content.Context;

import flipboard.app.R;

/**
 * Names of a service's like action, e.g. its own word for it.
 */
public final class SourceLabels {
    /**
     * The service's own name for the action, or the generic like label when it has none.
     */
    public static String format(Context context, Object sourceName) {
        return sourceName != null ? sourceName.toString() : context.getString(R.string.like_action);
    }
}
