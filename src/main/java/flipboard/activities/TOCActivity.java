/*
 * Hosts the table-of-contents TocView and handles entry routes into the app: http links are opened
 * through a detail callback, and widget taps with a section id set the session to that section's
 * item. Lifecycle methods pair up: onResume starts a navigation event, adds a user observer while
 * the user has no state and schedules a refresh, and onPause undoes the first two. The menu and
 * back key both leave tile edit mode first. Refreshes run one second after resume or reconnect,
 * and only while the network is online and active.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import flipboard.analytics.AnalyticsTracker;
import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.app.DrawableIds;
import flipboard.app.StringIds;
import flipboard.gui.ToastUtil;
import flipboard.gui.TocView;
import flipboard.service.Section;
import flipboard.service.SyncEvent;
import flipboard.service.User;
import flipboard.util.DrawerEventCallback;
import flipboard.util.HtmlEscaper;
import flipboard.widget.FlipboardWidgetManager;

public class TOCActivity extends FlipboardActivity {
    private TocView tocView;

    private UsageEvent navigationTracker;
    private DrawerEventCallback sectionListener;

    /**
     * Only a failed sync shows a toast; every other event is ignored here.
     */
    void onSyncEvent(SyncEvent event) {
        switch (event) {
            case SYNC_FAILED:
                ToastUtil.show(this, getResources().getString(StringIds.sync_failed));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which then sees swipe-back turned off for this screen.
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;

        Intent intent = getIntent();
        Uri linkUri = intent.getData();
        if (linkUri != null) {
            String scheme = linkUri.getScheme();
            // Any scheme starting with "http" counts, so both http and https links open in detail;
            // other schemes are ignored.
            if (scheme != null && scheme.startsWith("http")) {
                final String url = linkUri.toString();
                DetailOpenCallback callback = new DetailOpenCallback(TOCActivity.this, url);
                appState.openUrl(appState.getUser(), HtmlEscaper.escape(url), callback);
            }
        }
        if (intent.getStringExtra("sid") != null) {
            final String sectionId = intent.getStringExtra("sid");
            final String itemId = intent.getStringExtra("item");
            UsageEvent.sendEventWithContent("widget tap", "sectionIdentifier",
                    sectionId, itemId);
            // The widget extras are cleared on the intent so that re-creating the activity does
            // not log the tap or reset the session again.
            intent.putExtra("sid", (String)null);
            intent.putExtra("item", (String)null);
            Section section = appState.getUser().getSectionByIdentifier(sectionId);
            // An unknown section id resets the session to null rather than keeping the old one.
            if (section != null) {
                appState.setSession(section.findItem(itemId));
            } else {
                appState.setSession(null);
            }
        }
        User user = appState.getUser();
        int start = 0;
        if (savedInstanceState != null) {
            // Restores the tile position saved under "flip_position" in onSaveInstanceState; a
            // fresh start uses 0.
            start = savedInstanceState.getInt("flip_position");
        }
        int sectionCount = user.sections.size();
        tocView = new TocView(this);
        tocView.setPosition(start);
        setContentView(tocView);

        // A sync is started only for a user with a uid who has no user state yet.
        if (user.hasUid() && !user.hasUserState()) {
            user.sync();
        }

        AnalyticsTracker.init(getApplicationContext());

        FlipboardWidgetManager.getInstance(this).refresh();

        registerNetworkObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // only tracked while the drawer is not open
        if (!drawerOpened) {
            navigationTracker = new UsageEvent("navigation");
            navigationTracker.put("type", "toc");
        }

        User user = appState.getUser();
        // The observer is added only while user state is missing and is removed again in onPause,
        // so at most one stays registered.
        if (!user.hasUserState()) {
            sectionListener = new TocUpdateCallback(this);
            user.addObserver(sectionListener);
        }

        appState.showStartupDialogs(this);

        postDelayedAction();
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        if (NetworkManager.instance.isOnlineAndActive()) {
            // Runs TocRefreshTask after 1000 ms, and only when the network manager reports online
            // and active; handleNetworkReconnect calls this too.
            appState.timer.schedule(new TocRefreshTask(this), 1000);
        }
    }

    @Override
    protected void onPause() {
        // Edit mode is stopped before pausing so the tiles don't stay in edit mode.
        if (tocView.isEditing()) {
            tocView.stopEditing();
        }

        if (sectionListener != null) {
            appState.getUser().removeObserver(sectionListener);
            sectionListener = null;
        }

        // The event is sent only if the drawer is closed, matching onResume, but it is dropped in
        // every case so the next resume starts a new one.
        if (navigationTracker != null && !drawerOpened) {
            navigationTracker.durationMillis = System.currentTimeMillis() - navigationTracker.timestamp;
            navigationTracker.send();
        }
        navigationTracker = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The preference defaults to true, so with no stored value the shutdown is skipped.
        if (!prefs.getBoolean("do_first_launch", true)) {
            // skipped on the first launch
            AnalyticsTracker.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putInt("flip_position", tocView.getCurrentPosition());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        // Ids 1, 2 and 3 are the refresh, settings and compose items that onCreateOptionsMenu
        // adds; other ids go to super.
        if (item.getItemId() == 2) {
            openSettings(null);
        } else if (item.getItemId() == 1) {
            refreshSections(null);
        } else if (item.getItemId() == 3) {
            startActivity(new Intent(this, ComposeActivity.class));
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem refresh = menu.add(0, 1, 0, StringIds.menu_refresh);
        refresh.setIcon(DrawableIds.ic_menu_refresh);

        MenuItem settings = menu.add(0, 2, 0, StringIds.menu_settings);
        settings.setIcon(DrawableIds.ic_menu_settings);

        MenuItem compose = menu.add(0, 3, 0, StringIds.menu_compose);
        compose.setIcon(DrawableIds.ic_menu_compose);


        super.onCreateOptionsMenu(menu);
        return true;
    }

    public void refreshSections(View drawer) {
        final User user = appState.getUser();
        if (NetworkManager.instance.isConnected()) {
            // Passes true to syncSections when connected; offline only a no-network toast appears,
            // and edit mode ends either way.
            user.syncSections(true);
        } else {
            ToastUtil.show(TOCActivity.this, getResources().getString(StringIds.no_network));
        }

        if (tocView.isEditing())
            tocView.stopEditing();
    }

    public void openSettings(View drawer) {
        if (tocView.isEditing()) {
            tocView.stopEditing();
            // While the tiles leave edit mode, settings open 350 ms later.
            appState.timer.schedule(new SettingsOpenTask(this), 350);
        } else {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends tile edit mode first and only leaves when it is off.
        if (tocView.isEditing()) {
            tocView.stopEditing();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void handleNetworkReconnect() {
        scheduleRefresh();
    }

    /**
     * Opens the content drawer on the account view.
     */
    public void openContentDrawerOnAccount(View v) {
        Intent i = new Intent(this, ContentDrawerActivity.class);
        i.putExtra(ContentDrawerActivity.EXTRA_SHOULD_OPEN, true);
        i.putExtra(ContentDrawerActivity.EXTRA_OPEN_IN_ACCOUNT, true);
        startActivity(i);
        // Passing 0 for both animations makes the drawer appear with no transition.
        overridePendingTransition(0, 0);
    }
}
