/*
 * Medium widget variant: title-only and not compact. It inflates the medium compact and expanded
 * layouts from the app's own package as the RemoteViews for FlipboardWidget.
 */
package flipboard.widget;

import android.content.Context;
import android.widget.RemoteViews;

import flipboard.app.LayoutIds;

public class FlipboardWidgetMedium extends FlipboardWidget {
    @Override
    final boolean isTitleOnly() {
        return true;
    }

    @Override
    final boolean isCompact() {
        return false;
    }

    @Override
    final RemoteViews createCompactViews(Context context) {
        String packageName = context.getPackageName();
        return new RemoteViews(packageName, LayoutIds.widgetMediumCompact);
    }

    @Override
    final RemoteViews createExpandedViews(Context context) {
        String packageName = context.getPackageName();
        return new RemoteViews(packageName, LayoutIds.widgetMediumExpanded);
    }
}
