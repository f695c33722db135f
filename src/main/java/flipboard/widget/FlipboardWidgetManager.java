/*
 * Keeps the home screen widgets supplied with stories from the user's cover stories section and
 * decides which story each widget shows next. It observes that section. When an update finishes
 * without error, it broadcasts an update to every attached small and medium widget. The repeating
 * alarm and the listeners for section resets and connectivity send the same broadcast. Shown
 * stories are tracked in an ordered list and a lookup set, and the list is saved to shared
 * preferences after each change so picks survive a restart. The update interval is kept in the
 * same preferences in seconds, and a missing value means the widget has not been configured yet.
 */
package flipboard.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import flipboard.analytics.DownloadCache;
import flipboard.analytics.DownloadRequest;
import flipboard.analytics.NetworkManager;
import flipboard.activities.WidgetConfigActivity;
import flipboard.config.Story;
import flipboard.json.FlipboardUri;
import flipboard.json.JsonReader;
import flipboard.json.JsonWriter;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.DrawerEventCallback;
import flipboard.util.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FlipboardWidgetManager implements DrawerEventCallback {
    /**
     * Single shared instance, created lazily by getInstance; it keeps the first caller's Context.
     */
    static FlipboardWidgetManager instance;
    static Logger2 log = Logger2.getLogger("widget");

    private final Context context;
    /**
     * IDs of picked stories, oldest first; this list is saved, and it is trimmed from the front.
     */
    private final List usedItems;
    /**
     * Every ID that pickNextItem has examined, rejected ones included, plus those loaded from
     * preferences; a hit here makes a story be skipped.
     */
    private final Set usedItemIds;
    private SharedPreferences prefs;
    /**
     * PendingUpdateListener clears this flag and acts on it once the network is back.
     */
    boolean updatePending;
    /**
     * Set by an EXCEPTION event so that the next END_UPDATE of the same section skips the widget
     * refresh.
     */
    boolean errorSeen;
    long lastCheckTime;
    /**
     * updateWidgets compares this against a one-minute window; at its initial 0 the check lets
     * updates through.
     */
    long lastUpdateTime;

    public static synchronized FlipboardWidgetManager getInstance(Context context) {
        if (instance == null) {
            instance = new FlipboardWidgetManager(context);
        }
        return instance;
    }

    private FlipboardWidgetManager(Context context) {
        this.context = context;
        this.usedItems = new ArrayList();
        this.usedItemIds = new HashSet();
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("widget_state", 0);
        // Starts 18000000 ms, five hours, before construction.
        this.lastCheckTime = System.currentTimeMillis() - 18000000;

        // Restores the shown IDs before subscribing, so the first pick after a restart already
        // skips them.
        loadUsedIds();
        this.currentSection = MainApp.instance.getUser().getCoverStoriesSection();
        this.currentSection.addObserver(this);

        // A RESET_SECTIONS event replaces the followed section; see SectionResetListener.
        MainApp.instance.addEventListener(new SectionResetListener(this));

        // Watch for network state changes and launch an update if a widget request
        // came in while we were offline
        NetworkManager.instance.addConnectivityListener(new PendingUpdateListener(this));
    }

    /**
     * Ready once the manager follows a section and the first run, which sets up the user's
     * sections, is over.
     */
    static boolean isReady() {
        return instance != null && instance.currentSection != null && !MainApp.instance.isFirstLaunch();
    }

    static boolean isSyncEnabled() {
        return !MainApp.instance.isFeedFrozen();
    }

    Section currentSection;

    @Override
    public final void onEvent(Object src, Object found, Object data) {
        final Section section = (Section) src;
        SectionEvent event = (SectionEvent) found;

        if (section == this.currentSection && event == SectionEvent.EXCEPTION) {
            errorSeen = true;
        }
        // An update that ended after an error clears the flag and sends nothing. A clean update
        // with items refreshes the widgets, subject to the one-minute limit.
        if (section == this.currentSection && event == SectionEvent.END_UPDATE) {
            if (errorSeen) {
                errorSeen = false;
                return;
            }
            if (section.hasItems()) {
                updateWidgets(false);
            }
        }
    }

    /**
     * Forgets all shown stories in memory and in preferences, so picking starts again from the top
     * of the section.
     */
    final synchronized void resetState() {
        usedItems.clear();
        usedItemIds.clear();

        saveUsedIds();
    }

    public final void refresh() {
        updateWidgets(false);
    }

    /**
     * Returns -1 when throttled, otherwise the number of widget instances sent an update, so 0
     * means no widget is placed.
     */
    final int updateWidgets(boolean force) {
        // Unless forced, allow at most one update per minute
        if (!force && lastUpdateTime >= System.currentTimeMillis() - 60000) {
            return -1;
        }

        int total = 0;
        Class[] widgets = new Class[] {
                FlipboardWidgetSmall.class,
                FlipboardWidgetMedium.class
        };

        for (Class widget : widgets) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, widget));
            // Each instance gets its own broadcast with a one-element ID array; for example, two
            // medium widgets give two broadcasts and a total of 2.
            for (int id : ids) {
                Intent intent = new Intent(context, widget);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id });
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                context.sendBroadcast(intent);
                total++;
            }
        }

        return total;
    }

    public final synchronized Section getCurrentSection() {
        if (this.currentSection != null && (this.currentSection.getItems() == null || this.currentSection.getItems().size() == 0)) {
            // Refresh the section while it has no entries yet.
            MainApp.instance.getUser().refreshSection(this.currentSection);
        }

        // Keep the used ID list from growing without bound.
        if (usedItems.size() > 20) {
            // With 21 shown IDs this drops the oldest min(10, 21 / 2) = 10 and leaves 11.
            trimUsedIds(10);
        }

        return this.currentSection;
    }

    /**
     * Tries the xlarge, large, medium and small images in that order. An album with none
     * of these is searched through its first album item, repeatedly. Returns null when no image is
     * found.
     */
    static FlipboardUri findItemImage(Story item) {
        while (item.xlargeURL == null) {
            if (item.largeURL != null) {
                return item.largeURL;
            }
            if (item.mediumURL != null) {
                return item.mediumURL;
            }
            if (item.smallURL != null) {
                return item.smallURL;
            }
            if (item.type.equals("album") && item.albumItems != null && item.albumItems.size() > 0) {
                // Example: an album with no URLs whose first item has only a medium URL returns
                // that medium URL on the second pass.
                item = (Story) item.albumItems.get(0);
            } else {
                return null;
            }
        }

        return item.xlargeURL;
    }

    /**
     * True when an image exists and, while offline, its download is already cached; when online,
     * any found image counts.
     */
    private static boolean hasLoadableImage(Story item) {
        FlipboardUri image = findItemImage(item);
        if (image == null) {
            return false;
        }

        // Offline, only images that are already cached can be shown
        if (!NetworkManager.instance.isConnected()) {
            DownloadRequest request = DownloadCache.instance.openEntry(image.toString());
            try {
                return request.isAvailable();
            } finally {
                // The cache entry is released on both the return path and the exception path.
                request.release();
            }
        }

        return true;
    }

    /**
     * Drops the oldest picked IDs from both collections, never more than half the list and never
     * fewer than one. For example, size 3 with count 5 removes max(1, min(5, 1)) = 1.
     */
    private void trimUsedIds(int count) {
        if (usedItems.size() > 0) {
            count = Math.max(1, Math.min(count, usedItems.size() / 2));
            List used = usedItems.subList(0, count);
            for (Object id : used) {
                usedItemIds.remove(id);
            }
            // Clearing the subList view removes those entries from usedItems itself.
            used.clear();

            saveUsedIds();
        }
    }

    /**
     * Returns the first unseen story in section order that passes the quality checks, or null when
     * both passes find none.
     */
    public final synchronized Story pickNextItem(Section section) {
        List items = section.getItems();
        int count = items.size();
        // If the first pass finds nothing, trimUsedIds(5) frees a few of the oldest picks and the
        // scan repeats, so earlier stories can come back.
        for (int iter : new int[] { 0, 1 }) {
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    Story item = (Story) items.get(i);
                    // Do not return anything we've shown before
                    if (usedItemIds.contains(item.id)) {
                        continue;
                    }

                    // The ID is marked before the checks, so a rejected story is skipped on later
                    // calls too. It is not added to usedItems, so it is neither saved nor trimmed.
                    usedItemIds.add(item.id);

                    boolean isGood = false;
                    // A story qualifies only with status 0, a width above 200 (for albums, the
                    // first album item's width) and an image that can be loaded now.
                    if (item.status == 0) {
                        if (item.type.equals("album") && item.albumItems != null && item.albumItems.size() > 0
                                && ((Story) item.albumItems.get(0)).originalWidth > 200) {
                            isGood = hasLoadableImage(item);
                        } else if (item.originalWidth > 200 && findItemImage(item) != null) {
                            if (item.status == 0 && hasLoadableImage(item)) {
                                isGood = true;
                            }
                        }
                    }

                    if (isGood) {
                        usedItems.add(item.id);
                        // Saved at once so the pick survives a process restart.
                        saveUsedIds();
                        return item;
                    }
                }

                trimUsedIds(5);
            }
        }

        return null;
    }

    /**
     * A read or parse failure is logged and leaves any IDs already added.
     */
    private void loadUsedIds() {
        try {
            String json = prefs.getString("used_ids", null);
            if (json != null) {
                List<FlipboardUri> items = new JsonReader(json).readLinkList();
                for (FlipboardUri id : items) {
                    usedItems.add(id);
                    usedItemIds.add(id);
                }
            }
        }
        catch (Throwable t) {
            Logger2.mainLogger.warnThrowable(t);
        }
    }

    private void saveUsedIds() {
        String json = JsonWriter.serialize(usedItems);
        prefs.edit().putString("used_ids", json).commit();
    }

    /**
     * The value is stored in seconds: 14400 gives 14400000 ms, four hours, and a missing key gives
     * 0.
     */
    public final long getUpdateInterval() {
        return 1000L * prefs.getInt("widget_updates", 0);
    }

    public final void openConfigIfFirstRun() {
        // Only scheduleUpdates with isDefault writes this key, so the configuration screen keeps
        // opening until a default interval is chosen.
        boolean hasUpdates = prefs.contains("widget_updates");
        if (!hasUpdates) {
            Intent intent = new Intent(context, WidgetConfigActivity.class);
            intent.setAction("configure_widget");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A positive interval starts an inexact repeating alarm on elapsed time that does not wake the
     * device and first fires one interval from now; zero or negative cancels it. With isDefault, a
     * non-negative interval is also saved in seconds, and a negative one erases the setting.
     */
    public final void scheduleUpdates(long intervalMillis, boolean isDefault) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The component, action and request code are the same on every call, so cancel matches the
        // alarm set earlier.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

        if (intervalMillis > 0) {
            alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + intervalMillis,
                    intervalMillis, pi);
        } else {
            alarm.cancel(pi);
        }

        if (isDefault) {
            if (intervalMillis >= 0) {
                prefs.edit().putInt("widget_updates", (int) (intervalMillis / 1000)).commit();
            } else {
                prefs.edit().remove("widget_updates").commit();
            }
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When this throttled sync call returns true, the alarm does nothing more this time.
            if (MainApp.instance.getUser().syncUserStateThrottled(21600000L)) { // 6 hours
                return;
            }

            FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance(context);
            // Disable updates if no widgets are currently attached.
            if (manager.updateWidgets(false) == 0) {
                manager.scheduleUpdates(-1, false);
            }
        }
    }
}
