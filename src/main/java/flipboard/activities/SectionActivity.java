/*
 * Shows one feed section as a flippable SectionView and keeps it in step with the user's settings,
 * analytics and the app lifecycle. onCreate takes the section from the caller, from a "flipboard"
 * URI, or from a web URL that names a user or falls back to a twitter-service section.
 * setUpSection then builds the view at a saved page. onStop saves the page position into
 * MainApp.instance.launchExtras, and a later onCreate reuses it only for the same section and
 * table-of-contents item within one minute. Volume keys can flip pages, flip counts are reported
 * on destroy, and a changed section is synced through appState. Most overrides use sectionView, so
 * setUpSection must have run first.
 */
package flipboard.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.DrawableIds;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.json.FlipboardUri;
import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.analytics.UsageEvent;
import flipboard.gui.BaseDialog;
import flipboard.gui.SectionView;
import flipboard.gui.item.ItemView;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.util.ArrayList;
import java.util.List;

public class SectionActivity extends FeedActivity {
    public static final Logger2 LOG = Logger2.getLogger("section");

    private SectionView sectionView;
    int savedDepth;
    UsageEvent analyticsLog;
    /**
     * Added to this visit's flips to give the reported total; starts at 1.
     */
    int priorFlipCount = 1;
    private boolean volumeButtonFlip;
    private int volumeFlipDelay;
    /**
     * Time of the last volume-key flip, used to throttle key repeats.
     */
    private long lastVolumeFlipTime;

    /**
     * Set once from a launch extra; onStart then finishes other tracked activities.
     */
    private boolean finishOtherSections;

    private final String EXIT_TIME_KEY = "state_exit_time";
    private final String SECTION_ID_KEY = "state_section_id";
    private final String TOC_ITEM_ID_KEY = "state_toc_item_id";
    /**
     * A saved position older than one minute is ignored.
     */
    private final long SAVED_STATE_TIMEOUT_MS = 1000 * 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle launchExtras = MainApp.instance.launchExtras;
        if (savedInstanceState == null && launchExtras != null) {
            // Set to an empty string when the section has no table-of-contents id; a saved id that
            // is null never matches.
            String tocSectionId = section != null && section.getTocItem() != null && section.getTocItem().id != null ?
                    section.getTocItem().id.toString() : "";
            String savedSectionId = launchExtras.getString(SECTION_ID_KEY);
            String savedTocID = launchExtras.getString(TOC_ITEM_ID_KEY);
            // Restores only on a fresh start, when both saved ids match and the exit was less than
            // a minute ago. An exit 30 s earlier restores the page; an exit 90 s earlier does not.
            if (section != null
                    && savedSectionId != null && savedSectionId.equals(section.getRemoteId())
                    && savedTocID != null && savedTocID.equals(tocSectionId)
                    && System.currentTimeMillis() - launchExtras.getLong(EXIT_TIME_KEY) < SAVED_STATE_TIMEOUT_MS) {
                savedInstanceState = launchExtras;
            }
        }

        if (!isFinishing()) {
            Intent intent = getIntent();

            User user = appState.getUser();
            if (section == null) {
                Uri uri = intent.getData();
                // A "flipboard" URI carries the section id as its path after the leading slash,
                // plus an optional title query parameter.
                if ("flipboard".equalsIgnoreCase(uri.getScheme())) {
                    String sectionId = uri.getPath().substring(1, uri.getPath().length());
                    String sectionTitle = uri.getQueryParameter("title");
                    section = new Section(sectionId, sectionTitle, null, null);
                    user.setSelectedSection(section);
                    setUpSection(savedInstanceState);
                } else if (uri.getScheme().startsWith("http")) {
                    // open section based on web URL
                    String user2 = uri.getLastPathSegment();
                    // The user name is the last path segment unless a fragment exists. A fragment
                    // of "!/name" gives "name", and any other fragment gives null.
                    String fragment = uri.getFragment();
                    if (fragment != null) {
                        String[] s = fragment.split("/");
                        if (s.length == 2 && "!".equals(s[0])) {
                            user2 = s[1];
                        } else {
                            user2 = null;
                        }
                    }
                    // A name starts a user search. The callback receives the loading dialog and
                    // the saved state so it can set up the section later.
                    if (user2 != null) {
                        BaseDialog d = new LoadingDialog(this, this, StringFormat.format(getString(StringIds.finding_user_message), user2));
                        d.show();
                        appState.search(user, "@" + user2, new UserLookupCallback(this, user, savedInstanceState, d));
                    } else {
                        // With no name, the user's existing twitter-service section is opened.
                        for (Section s : (List<Section>) appState.getUser().sections) {
                            if ("twitter".equalsIgnoreCase(s.getService())) {
                                section = s;
                                user.setSelectedSection(section);
                                setUpSection(savedInstanceState);
                            }
                        }
                        // If there is no such section, the activity starts that service's login
                        // screen and closes itself.
                        if (section == null) {
                            String serviceName = "twitter";
                            Post serviceInfo = appState.getServiceInfo(FlipboardUri.forService(serviceName));
                            Intent loginIntent = new Intent(this, ServiceLoginActivity.class);
                            loginIntent.putExtra("service", serviceInfo.id.toString());
                            startActivity(loginIntent);
                            finish();
                        }
                    }
                }
            } else {
                setUpSection(savedInstanceState);
            }

            // The extra is removed so the finish request happens only once, even if the intent is
            // read again.
            if (getIntent().getBooleanExtra("should_finish_other_section_activites", false)) {
                getIntent().removeExtra("should_finish_other_section_activites");
                finishOtherSections = true;
            }

            // Later network reconnects reach handleNetworkReconnect.
            registerNetworkObserver();
        }
    }

    @Override
    protected final void saveItem(Story item) {
        super.saveItem(item);
        sectionView.revealItem(item);
    }

    /**
     * Builds the view at the saved flip position, or page 0 when there is no state. It also starts
     * the analytics event that onDestroy completes and sends.
     */
    void setUpSection(Bundle savedInstanceState) {
        int restoreId = 0;
        if (savedInstanceState != null) {
            restoreId = savedInstanceState.getInt("flip_position");
        }
        sectionView = new SectionView(this, section, restoreId);
        sectionView.scrollToPage(restoreId);

        setContentView(sectionView);

        analyticsLog = new UsageEvent("section");
        analyticsLog.put("action", "viewed");
        analyticsLog.put("sectionType", "feed");
        analyticsLog.put("sectionIdentifier", section.getRemoteId());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing is saved before the section view exists. The section and toc ids are written
        // only when the toc id exists; otherwise onCreate finds no match and restores nothing.
        if (sectionView != null) {
            savedInstanceState.putInt("flip_position", sectionView.getCurrentPage());
            savedInstanceState.putLong(EXIT_TIME_KEY, System.currentTimeMillis());
            if (section != null && section.getTocItem() != null && section.getTocItem().id != null) {
                savedInstanceState.putString(SECTION_ID_KEY, section.getRemoteId());
                savedInstanceState.putString(TOC_ITEM_ID_KEY, section.getTocItem().id.toString());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(StringIds.refresh_menu_item)
                .setIcon(DrawableIds.ic_menu_refresh);

        // Debug entries that dump page state to the log, added only when flipsterEnabled is set.
        if (appState.flipsterEnabled) {
            menu.add("Dump Pages").setIcon(DrawableIds.ic_scrollbar);
            menu.add("Dump Section").setIcon(DrawableIds.ic_scrollbar);
        }

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean consumed = false;

        CharSequence menuTitle = menuItem.getTitle();

        // Items are matched by title text, so these labels must equal the ones added in
        // onCreateOptionsMenu.
        if (getResources().getString(StringIds.refresh_menu_item).equals(menuTitle)) {
            sectionView.refresh();
            consumed = true;
        } else if ("Dump Pages".equals(menuTitle)) {
            sectionView.logPageState();
            consumed = true;
        } else if ("Dump Section".equals(menuTitle)) {
            sectionView.logPages();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(menuItem);
        }

        return consumed;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The action menu opens only on a tap, not a drag, before any flip, and only on an item view.
        if (!appState.isTouchDragging() && sectionView.getFlipCount() <= 0 && v instanceof ItemView) {
            showActionMenu(((ItemView) v).item);
        }
    }

    @Override
    protected void onStart() {
        // This call comes before the activity registers itself through addFinishable.
        if (finishOtherSections) {
            ((FlipboardApplication) getApplication()).finishTrackedActivities();
            finishOtherSections = false;
        }

        ((FlipboardApplication) getApplication()).addFinishable(this);

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the user no longer has this section, the activity closes.
        if (section != null && !appState.getUser().hasSection(section)) {
            // Exit if the user removed the current section
            finish();
        } else {
            SharedPreferences prefs = getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
            volumeButtonFlip = prefs.getBoolean("volume_button_flip", false);
            // The settings are read again on each resume, so changes apply on return; the delay
            // defaults to 500 ms.
            volumeFlipDelay = prefs.getInt("volume_flip_delay", 500);

            String itemId = getIntent().getStringExtra("item");
            if (itemId != null) {
                // Clearing the extra makes the jump to the item happen once, not on every resume.
                getIntent().putExtra("item", (String) null);
                if (sectionView != null) {
                    sectionView.navigateToItem(itemId);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        ((FlipboardApplication) getApplication()).registerActivity(getClass().getName(), this);
    }

    @Override
    protected void onStop() {
        // The state onSaveInstanceState produces is kept app-wide, so a new instance created
        // within a minute can restore the page.
        Bundle outState = new Bundle();
        onSaveInstanceState(outState);
        MainApp.instance.launchExtras = outState;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ((FlipboardApplication) getApplication()).unregisterActivity(this.getClass().getName(), this);

        // Report flip counts for this section visit
        if (analyticsLog != null) {
            // For example, 4 flips this visit with priorFlipCount 1 reports a totalFlipCount of 5.
            analyticsLog.put("flipCount", sectionView.flipCount);
            analyticsLog.put("totalFlipCount", sectionView.flipCount + priorFlipCount);
            analyticsLog.put("maxSectionDepth", sectionView.maxSectionDepth);
            analyticsLog.durationMillis = sessionDuration;
            analyticsLog.send();
        }

        // Unsaved section changes are written by a runnable posted to appState.
        if (section != null && section.needsSave()) {
            appState.postRunnable(new SectionSyncRunnable(this));
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consume = false;

        if (volumeButtonFlip) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        // A held key sends repeats. Repeats within volumeFlipDelay of the last
                        // flip are swallowed without flipping, while a fresh press always flips.
                        // With 500 ms, a repeat 300 ms after a flip is dropped, and one 600 ms
                        // after it flips.
                        if ((System.currentTimeMillis() - lastVolumeFlipTime <= volumeFlipDelay)
                                && event.getRepeatCount() != 0) {
                            consume = true;
                            break;
                        }
                        sectionView.flipNext();
                        lastVolumeFlipTime = System.currentTimeMillis();
                        consume = true;
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if ((System.currentTimeMillis() - lastVolumeFlipTime <= volumeFlipDelay)
                                && event.getRepeatCount() != 0) {
                            consume = true;
                            break;
                        }
                        sectionView.flipPrevious();
                        lastVolumeFlipTime = System.currentTimeMillis();
                        consume = true;
                        break;
                }
            }
            // Releases of the volume keys are also consumed, so they don't reach the default
            // handling.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                    || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
                consume = true;
            }

        }

        // Other keys, and every key when volume flipping is off, go to the default handling.
        return consume ? true : super.dispatchKeyEvent(event);
    }

    public void openDrawer(View v) {
        ContentDrawerActivity.start(this, false, -1);
    }

    @Override
    protected final void overrideStartTransition(Intent intent) {
        ComponentName component = intent.getComponent();
        if (section != null) {
            Story image = section.getTopItem();
            // Opening the detail screen while the top item is an image skips the transition
            // animation. With no section, the transition is not changed at all.
            if (component != null && image != null && DetailActivity.class.getName().equals(component.getClassName()) && image.type.equals("image")) {
                overridePendingTransition(0, 0);
            } else {
                super.overrideStartTransition(intent);
            }
        }
    }

    @Override
    protected final void markItemRead(Story item) {
        super.markItemRead(item);
        sectionView.invalidateItem(item);
    }

    @Override
    protected final void onItemBound(Story image) {
        // Marks the bound item read and redraws it.
        super.markItemRead(image);
        sectionView.invalidateItem(image);
    }

    @Override
    public final View getContentView() {
        return sectionView;
    }

    @Override
    public final Section getFeedData() {
        return section;
    }

    @Override
    public final List getItemList() {
        List<Story> imageList = new ArrayList<Story>();
        // Returns only the items currently visible in the section view, in a new list.
        sectionView.collectVisibleItems(imageList);
        return imageList;
    }

    @Override
    protected final void launchIntent(Intent intent) {
        // The result comes back through LaunchResultCallback under request code 101.
        startActivityWithCallback(intent, 101, new LaunchResultCallback(this));
    }

    @Override
    protected final void handleNetworkReconnect() {
        // On reconnect the view refreshes its content and syncs.
        sectionView.refreshAndSync();
    }
}
