/*
 * Forwards analytics to the Flurry library. start builds a version label and makes a fixed series
 * of library calls, ending with the one that takes the context and key. stop makes one library
 * call. sendEvent turns the JSON attributes into a string map before passing it on with the event
 * name. sendPending has nothing to do.
 */
package flipboard.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import flipboard.json.JsonObject;
import flipboard.util.StringFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class FlurryTracker extends AnalyticsTracker {
    @Override
    public final void start(Context context) {
        String version = "";
        int versionCode = 0;

        // A missing package only logs a warning; start goes on with the default name and code 0.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            log.warnThrowable(e1);
        }

        // The label is the version name followed by the code in parentheses, e.g. name X and code
        // 7 give "X (7)".
        com.flurry.android.f.a(StringFormat.format("%s (%d)", version, versionCode));
        com.flurry.android.f.e();
        com.flurry.android.f.a();
        com.flurry.android.f.b();
        com.flurry.android.f.d();
        com.flurry.android.f.f();
        com.flurry.android.f.c();
        com.flurry.android.f.a(context, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public final void stop() {
        com.flurry.android.f.a(context);
    }

    @Override
    public final void sendEvent(String eventName, JsonObject attributes, int duration){
        // Values are stringified with toString, and entries that containsUrl flags are left out of
        // the map.
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
            if (containsUrl((String) entry.getKey(), entry.getValue())) {
                continue;
            }
            params.put((String) entry.getKey(), entry.getValue().toString());
            params.put("duration", String.valueOf(duration));
        }
        com.flurry.android.f.a(eventName, params);
    }

    @Override
    public final void sendPending() {
        // Nothing to do
    }
}
