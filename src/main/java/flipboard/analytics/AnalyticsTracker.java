/*
 * Sends usage events to one analytics backend, chosen from a saved setting, through static
 * methods. init must run first: it picks the subclass, fills the set of URL-bearing keys and
 * starts the backend. track then reshapes each event for the backend's sendEvent and forces
 * sendPending every 100 events. shutdown stops the backend and clears it so init can run again.
 * containsUrl tells callers whether a key or value holds a URL, and learns new keys as it finds
 * them.
 */
package flipboard.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.json.JsonObject;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger2;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AnalyticsTracker {
    public static final Logger2 log = Logger2.getLogger("analytics");
    /**
     * The single backend. It is null before init, after shutdown, or when the setting turns
     * analytics off; track, flush and shutdown check it before use.
     */
    private static AnalyticsTracker instance;
    protected static Context context;
    
    /**
     * Counts events sent since the last flush. track flushes when the count reaches exactly 100,
     * and flush sets it back to 0.
     */
    protected static int eventCount;
    
    public static void init(Context context) {
        // While a backend is live, a second init is ignored and the first context stays in use.
        if (null != instance) return;
        AnalyticsTracker.context = context;
        SharedPreferences settings = context.getSharedPreferences("flipboard_settings", 0);

        int trackerId = settings.getInt("analytics_tracker", -1);

        // Value 3 returns before urlKeys is filled or any backend exists.
        if (trackerId == 3) {
            // analytics disabled
            return;
        } else if (trackerId == 2) {
            instance = new CompositeTracker();
        } else if (trackerId == 0) {
            instance = new FlurryTracker();
        } else if (trackerId == 1){
            instance = new GoogleAnalyticsTracker();
        } else {
            // Any other value, including the missing-setting -1, gets the same backend as 1 and
            // stores 1, so the next launch takes the explicit branch.
            instance = new GoogleAnalyticsTracker();
            settings.edit().putInt("analytics_tracker", 1).commit();
        }
        
        // Filled with the passthrough keys before start, so those keys always count as holding
        // URLs.
        urlKeys = new HashSet<String>();
        for (String key : passthroughKeys) {
            urlKeys.add(key);
        }
        instance.start(context);
    }

    public static void shutdown() {
        if (null != instance) {
            instance.stop();
            instance = null;
        }
    }

    protected static Set urlKeys; // keys we have found that have urls
    protected static final String[] passthroughKeys = new String[] {
            "sectionIdentifier",
            "sourceURL",
            "sourceMagazineURL",
            "magStats"
    }; // these are the keys that we allow through that we inject

    public static void track(UsageEvent event) {
        if (null != instance && !event.interactionType.equals("settings")) {
            String type = event.interactionType;
            JsonObject data = event.data;
            // Duration is in whole seconds, truncated: 2999 ms becomes 2.
            int duration = (int)(event.durationMillis / 1000);

            // prepare the payload
            if (type.equals("event")
                    || type.equals("navigation")
                    || type.equals("section")) {
                // For these three types one data key is folded into the event name and removed
                // from sizedData. For example, navigation data with type "back" is sent as
                // "navigation: back" without its type key.
                String sizedType = new String(type);
                JsonObject sizedData = new JsonObject(data);
                if (type.equals("event")) {
                    sizedType = "event: " + sizedData.getString("id");
                    sizedData.remove("id");
                } else if (type.equals("navigation")) {
                    sizedType = "navigation: " + sizedData.getString("type");
                    sizedData.remove("type");
                } else if (type.equals("section")) {
                    sizedType = "section: " + sizedData.getString("action");
                    sizedData.remove("action");
                }
                instance.sendEvent(sizedType, sizedData, duration);
            } else {
                instance.sendEvent(type, data, duration);
            }
            
            // only flush occasionally
            if (++eventCount == 100) {
                flush(); 
            }
        }
    }

    public static boolean containsUrl(String key, Object value) {
        // The recursive scan runs only when both flipsterEnabled and the usage logger are on;
        // otherwise only keys already learned count.
        if (MainApp.instance.flipsterEnabled && Logger2.getLogger("usage").isEnabled()) {
            return findUrl(key, value, true);
        } else {
            return urlKeys.contains(key);
        }
    }
    
    /**
     * Nested JsonObjects are scanned with remember false, so only the top-level key is added to
     * urlKeys, never the inner ones.
     */
    private static boolean findUrl(String key, Object value, boolean remember) {
        boolean exists = false;
        if (urlKeys.contains(key)) {
            exists = true;
        } else {
            if (value instanceof Number || value instanceof  Boolean) {
                // numbers and boolean values aren't likely to be lurking urls
            } else if (value instanceof JsonObject) {
                JsonObject subObject = (JsonObject) value;
                for (Map.Entry<String, Object> subEntry : (Set<Map.Entry<String, Object>>) subObject.entrySet()) {
                    if (findUrl(subEntry.getKey(), subEntry.getValue(), false)) {
                        log.warn("[AnalyticsService] We found a url in a FLObject key %s, value: %s", key, value);
                        exists = true;
                        break;
                    }
                }
            } else {
                String foo = value.toString();
                String decoded;
                try {
                    // Both the raw text and its URL-decoded form are matched, so a percent-encoded
                    // URL is still caught. A malformed escape makes decode throw, and the raw text
                    // is used instead.
                    decoded = URLDecoder.decode(foo);
                } catch (IllegalArgumentException e) {
                    decoded = foo;
                }
                if (AndroidUtil.urlPattern.matcher(foo).matches() ||
                        AndroidUtil.urlPattern.matcher(decoded).matches()) {
                    log.warn("[AnalyticsService] We found a url in key %s, value: %s", key, value);
                    exists = true;
                }
            }

            if (remember && exists) {
                urlKeys.add(key);
            }
        }

        return exists;
    }
    
    public static void flush() {
        if (null != instance) {
            instance.sendPending();
            eventCount = 0;
        }
    }
    
    public abstract void start(Context context);
    public abstract void stop();
    public abstract void sendPending();
    public abstract void sendEvent(String type, JsonObject data, int durationSeconds);
}
