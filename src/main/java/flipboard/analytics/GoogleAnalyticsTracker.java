/*
 * Sends usage events to the Google Analytics library. start reads the package version and makes
 * the library setup calls. It then builds the reserved-key set and records three indexed
 * name/value pairs: variant, device maker:model and product version. sendEvent sets indexes 5 and
 * 4 on every event and picks up to two attributes as "key:value" labels. It passes these with the
 * duration, then passes the event name alone. reservedKeySet is filled only by start, so events
 * sent before start skip the reserved filter.
 */
package flipboard.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import flipboard.json.JsonObject;
import flipboard.service.MainApp;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class GoogleAnalyticsTracker extends AnalyticsTracker {
    /**
     * Attribute keys that sendEvent never uses as labels, even when they are the first non-URL
     * entries.
     */
    private static final String[] reservedKeys = new String[] {
            "OS",
            "OSVersion",
            "deviceModel",
            "deviceVersion",
            "variant",
            "currentViewIndex",
            "beginSessionFavoritesCount",
            "appVersion",
            "numSelections",
            "name",
            "tap",
            "sectionType",
            "pageCount",
            "itemFlipCount",
            "flipCount",
            "maxSectionDepth",
            "source",
            "system",
            "selectionPath",
            "thread",
            "totalDuration",
            "totalFlipCount",
            "screen",
            "totalItemsViewed",
            "screensize",
            "screensize-aspectratio",
            "websize",
            "websize-aspectratio",
            "viewport",
            "viewport-aspectratio",
            "sectionTitle",
            "itemReceivedCount"
    };

    /**
     * Built from reservedKeys in start; null until then.
     */
    private Set reservedKeySet;

    @Override
    public final void start(Context context) {
        String version = "";
        // Both version values go to the library as strings; "0" is kept if the package lookup
        // fails.
        String versionCode = "0";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
            versionCode = Integer.toString(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e1) {
            log.warnThrowable(e1);
        }

        com.google.android.apps.analytics.i analytics = com.google.android.apps.analytics.i.a();
        analytics.a(version, versionCode);
        analytics.e();
        analytics.f();
        analytics.a("UA-XXXXXXXX-X", context);

        reservedKeySet = new HashSet();
        for (String key : reservedKeys) {
            reservedKeySet.add(key);
        }

        // Outside the china build the value passed for this index is null.
        analytics.a(1, "variant", MainApp.isChinaBuild ? "china" : null);
        // For example maker M and model X1 give "M:X1".
        analytics.a(2, "deviceModelVersion", Build.MANUFACTURER + ":" + Build.MODEL);
        analytics.a(3, "productVersion", MainApp.instance.getAppVersion());
    }

    @Override
    public final void stop() {
        com.google.android.apps.analytics.i.a().d();
        com.google.android.apps.analytics.i.a().b();
    }

    @Override
    public final void sendEvent(String eventName, JsonObject attributes, int duration){
        // The event name is recorded under index 5 before the labels are built.
        com.google.android.apps.analytics.i.a().a(5, "interactionType", eventName);

        // Get the first two attributes that are not URLs and not part of the reserved key set.
        String key1 = null;
        String key2 = null;
        int i = 0;
        // Example: for entries name=a, section=tech and count=3 in that order, name is reserved,
        // so key1 is "section:tech" and key2 is "count:3".
        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
            if (containsUrl((String) entry.getKey(), entry.getValue())) {
                continue;
            }
            String key = (String) entry.getKey();
            // Before start has run the set is null and no key counts as reserved.
            if (reservedKeySet != null ? reservedKeySet.contains(key) : false) {
                continue;
            }
            // i counts only accepted entries, so skipped URL or reserved keys don't use up a label
            // slot.
            if (i == 0) {
                key1 = (String) entry.getKey() + ":" + entry.getValue().toString();
            }
            if (i == 1) {
                key2 = (String) entry.getKey() + ":" + entry.getValue().toString();
                break;  // get values for only the first 2 keys
            }
            i++;
        }
        // Empty unless both the app instance and its default tab exist.
        String edition = "";
        if (MainApp.instance != null && MainApp.instance.defaultTab != null) {
            edition = MainApp.instance.defaultTab.displayName;
        }
        com.google.android.apps.analytics.i.a().a(4, "cgEdition", edition);

        // key1 falls back to "" when nothing qualified, while key2 may be passed as null.
        com.google.android.apps.analytics.i.a().a(eventName, key1 == null ? "" : key1, key2, duration);
        com.google.android.apps.analytics.i.a().a(eventName);
    }

    @Override
    public final void sendPending() {
        com.google.android.apps.analytics.i.a().b();
    }
}
