/*
 * Small widget variant: compact and not title-only. It inflates the small compact and expanded
 * layouts from the app's own package as the RemoteViews for FlipboardWidget.
 */
package flipboard.widget;

import android.content.Context;
import android.widget.RemoteViews;

import flipboard.app.LayoutIds;

public class FlipboardWidgetSmall extends FlipboardWidget {
    @Override
    final boolean isTitleOnly() {
        return false;
    }

    @Override
    final boolean isCompact() {
        return true;
    }

    @Override
    final RemoteViews createCompactViews(Context context) {
        String packageName = context.getPackageName();
        return new RemoteViews(packageName, LayoutIds.widgetSmallCompact);
    }

    @Override
    final RemoteViews createExpandedViews(Context context) {
        String packageName = context.getPackageName();
        return new RemoteViews(packageName, LayoutIds.widgetSmallExpanded);
    }
}
