/*
 * Settings row that names the active content guide and opens the guide switcher when tapped. The
 * subtitle takes the first edition marked selected in the app state's tab list. If there is none,
 * it uses the default tab's name, and failing that a localized default string.
 */
package flipboard.activities;

import android.content.Intent;

import java.util.Iterator;

import flipboard.app.AnimIds;
import flipboard.app.StringIds;
import flipboard.config.Edition;

final class ContentGuideItem extends SettingsItem {

    final SettingsActivity activity;

    ContentGuideItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    final String getSubtitle() {
        String st;

        // When a tab list exists, the first selected edition wins and its display name is returned
        // at once, so later selected editions are ignored.
        if (activity.appState.tabItems != null) {
            Iterator iterator = activity.appState.tabItems.iterator();
            Edition edition;
            while (true) {
                if (iterator.hasNext()) {
                    edition = (Edition) iterator.next();
                    if (edition.selected) {
                        return edition.displayName;
                    }
                } else {
                    // The loop ran out without finding a selected edition, so the same fallback
                    // chain is used as when there is no tab list.
                    if (activity.appState.defaultTab != null) {
                        st = activity.appState.defaultTab.displayName;
                    } else {
                        st = activity.getResources().getString(StringIds.contentGuideDefault);
                    }
                    return st;
                }
            }
        } else if (activity.appState.defaultTab != null) {
            st = activity.appState.defaultTab.displayName;
        } else {
            st = activity.getResources().getString(StringIds.contentGuideDefault);
        }
        return st;
    }

    @Override
    public final void reset() {
        // Opens SwitchContentGuideActivity, which slides in while this screen fades out.
        activity.startActivity(new Intent(activity, SwitchContentGuideActivity.class));
        activity.overridePendingTransition(AnimIds.slide_in, AnimIds.fade_out);
    }

}
