/*
 * Exercises the home-screen widgets through Robolectric shadows: configuring a widget id, placing
 * a small widget, its first update, tapping it and pressing its refresh button. placeWidget
 * creates the widget and then runs by hand the update service whose start the provider requested.
 * The title shown in the widget is matched against the user's cover stories to prove it came from
 * the server. endWidgets clears the static FlipboardWidgetManager instance after each test.
 */
package flipboard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import flipboard.activities.TOCActivity;
import flipboard.activities.WidgetConfigActivity;
import flipboard.app.HostTestCase;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.service.MainApp;

public class WidgetTest extends HostTestCase {
    @After
    public void endWidgets() {
        // The static manager instance would otherwise outlive the test and carry widget state into
        // the next one.
        FlipboardWidgetManager.instance = null;
    }

    /** The home screen places a small widget; Android starts the update service the provider asks for. */
    private static int placeWidget(ShadowAppWidgetManager widgets) {
        // Robolectric's createWidget has the provider update the new widget; the service it asks
        // for is only recorded, so it is run next.
        int id = widgets.createWidget(FlipboardWidgetSmall.class, LayoutIds.widgetSmallExpanded);
        runUpdateService();
        return id;
    }

    private static void runUpdateService() {
        // Takes the oldest recorded service start and fails if there is none. Robolectric never
        // runs a started service, so it is built and given one start command (flags 0, start id
        // 1).
        Intent start = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(start);
        Robolectric.buildService(FlipboardWidget.UpdateService.class, start).create().startCommand(0, 1);
    }

    private static String title(ShadowAppWidgetManager widgets, int id) {
        // Reads the title from the view Robolectric built for the widget id; an empty title means
        // no update has filled it yet.
        return ((TextView) widgets.getViewFor(id).findViewById(ViewIds.title)).getText().toString();
    }

    private static Story coverStory(String title) {
        // Finds the cover story with that exact title, or returns null; a widget title found here
        // must have come from the feed.
        for (Object o : MainApp.instance.getUser().getCoverStoriesSection().getItems()) {
            if (title.equals(String.valueOf(((Story) o).title)))
                return (Story) o;
        }
        return null;
    }

    @Test
    public void configureSchedulesUpdates() {
        launchThroughFirstRun();
        // Opens the configuration screen the way a launcher does, for widget id 42.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), WidgetConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42);
        WidgetConfigActivity config = open(WidgetConfigActivity.class, configure);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogList);
        // Picks the entry at position 1 of the choices dialog.
        choices.performItemClick(null, 1, 1);
        // Android expects RESULT_OK and the same widget id back, or the launcher drops the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(42, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        waitFor("the configuration to close", config::isFinishing);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) config.getSystemService(android.content.Context.ALARM_SERVICE));
        // The choice schedules an hourly repeating alarm whose intent is delivered to the widget
        // manager's AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(FlipboardWidgetManager.AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void updateShowsStoryFromServer() {
        launchThroughFirstRun();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = placeWidget(widgets);
        // The update service fills the widget asynchronously, so the test waits for a non-empty
        // title.
        waitFor("a story in the widget", () -> title(widgets, id).length() > 0);
        assertNotNull(coverStory(title(widgets, id)));
    }

    @Test
    public void tapOpensTocAtStory() {
        launchThroughFirstRun();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = placeWidget(widgets);
        waitFor("a story in the widget", () -> title(widgets, id).length() > 0);
        Story shown = coverStory(title(widgets, id));
        // Clicking the content view sends its pending intent; Robolectric records the activity
        // start instead of launching it.
        widgets.getViewFor(id).findViewById(ViewIds.content).performClick();
        Intent tap = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TOCActivity.class.getName(), tap.getComponent().getClassName());
        open(TOCActivity.class, tap);
        // The TOC opened from that intent makes the exact story object shown in the widget the
        // app's session.
        assertSame(shown, MainApp.instance.getSession());
    }

    @Test
    public void refreshButtonBringsNewStory() {
        launchThroughFirstRun();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = placeWidget(widgets);
        waitFor("a story in the widget", () -> title(widgets, id).length() > 0);
        String first = title(widgets, id);
        View refresh = widgets.getViewFor(id).findViewById(ViewIds.refreshButton);
        // The refresh click requests another update. After a short settle, the newly recorded
        // service start is run by hand.
        refresh.performClick();
        settle(200);
        runUpdateService();
        // Both conditions are needed: the title must change and must not be empty while the update
        // is still in progress.
        waitFor("another story", () -> !first.equals(title(widgets, id)) && title(widgets, id).length() > 0);
        assertNotNull(coverStory(title(widgets, id)));
        assertNotEquals(first, title(widgets, id));
    }
}
