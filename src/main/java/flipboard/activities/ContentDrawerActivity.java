/*
 * Hosts a sliding content drawer whose panels are stacked in a view flipper. The first child is
 * the root list, and deeper panels are pushed on top of it. Launch extras are read by
 * handleIntent, from both onCreate and onNewIntent, and decide whether the drawer opens and
 * whether it lands on favorites, the account panel or search. The back and search keys unwind the
 * flipper stack before they close the drawer. A navigation usage event is created on each resume,
 * is filled in by openItem and trackTap, and is sent with its duration on pause.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.app.FlipboardApplication;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.config.Post;
import flipboard.gui.ContentDrawer;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.ContentDrawerViewFlipper;
import flipboard.gui.SearchController;
import flipboard.gui.ToastUtil;
import flipboard.json.FlipboardUri;
import flipboard.service.Account;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.util.DrawerEventCallback;

import java.util.List;

public class ContentDrawerActivity extends FlipboardActivity {
    ImageView profileImage;
    ContentDrawerViewFlipper viewFlipper;
    ContentDrawer contentDrawer;
    SearchController drawerPresenter;

    private final int slideDurationMs = 180;

    /**
     * Intent extra keys written by startAtFavorites and read by handleIntent.
     */
    public static String EXTRA_SHOULD_OPEN = "should_open";
    public static String EXTRA_OPEN_IN_FAVORITES = "open_in_favorites";
    public static String EXTRA_OPEN_IN_ACCOUNT = "open_in_account";
    public static String EXTRA_FAVORITES_POSITION = "favorites_position";
    public static String EXTRA_SEARCH_REQUESTED = "search_requested";
    public static final FlipboardUri FAVORITES_ID = FlipboardUri.create("_favorites_");

    /**
     * Builds a new root panel from the given list. It uses the "flipboard" account's name, screen
     * name and image, or placeholder strings and icon when that account is absent. The assert only
     * runs when assertions are enabled, and a new SearchController is then bound to the new view.
     */
    static void showAccountView(ContentDrawerActivity activity, List list) {
        ContentDrawerView view = (ContentDrawerView) LayoutInflater.from(activity).inflate(LayoutIds.content_drawer_view, null);
        assert activity.drawerPresenter == null;
        Object searchLog = SearchController.LOG;
        ContentDrawer drawer = activity.contentDrawer;
        activity.drawerPresenter = new SearchController(view);
        Account account = activity.appState.getUser().getAccount("flipboard");
        Object[] logArgs = {account};
        if (account == null) {
            view.initialize(activity.getString(StringIds.profile_placeholder_name), activity.getString(StringIds.profile_placeholder_description),
                    "flipboard_profile_placeholder_icon", list, activity.viewFlipper, 1, activity.contentDrawer);
        } else {
            view.initialize(account.name, account.screenName, account.image, list, activity.viewFlipper, 1, activity.contentDrawer);
        }
        // With no children, the view is added and shown. With exactly one child, it replaces the
        // old root. With two or more, only index 0 is swapped, so the pushed panels stay on top
        // and the displayed child does not change.
        if (activity.viewFlipper.getChildCount() == 0) {
            activity.viewFlipper.addView(view);
            activity.viewFlipper.showNext();
        } else if (activity.viewFlipper.getChildCount() == 1) {
            activity.viewFlipper.removeAllViews();
            activity.viewFlipper.addView(view);
            activity.viewFlipper.showNext();
        } else {
            // replace the root view, keep the ones on top of it
            activity.viewFlipper.removeViewAt(0);
            activity.viewFlipper.addView(view, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(LayoutIds.content_drawer_activity);

        contentDrawer = (ContentDrawer) findViewById(ViewIds.content_drawer);
        profileImage = (ImageView) contentDrawer.findViewById(ViewIds.profile_image);
        contentDrawer.setProgressListener(new DrawerProgressListener(this));
        contentDrawer.setOpenListener(new DrawerOpenListener(this));
        contentDrawer.setCloseListener(new DrawerCloseListener(this));
        viewFlipper = (ContentDrawerViewFlipper) findViewById(ViewIds.content_drawer_flipper);

        // Kept in a field so onDestroy can remove the same instance from the helper.
        accountListener = new DrawerEventListener(this);
        appState.getHelper().addAndNotifyListener(accountListener);

        // onNewIntent repeats this for intents delivered to an already running instance.
        handleIntent(getIntent());
    }

    @Override
    public boolean onSearchRequested() {
        // Unwinds to the root panel first. With more than two children, the middle ones are
        // removed so only the root and the top remain, and goBackToRoot then steps back from the
        // top. For example, 4 children lose indices 1 and 2. With two children, a single goBack is
        // enough.
        if (!viewFlipper.isAtRoot()) {
            if (viewFlipper.getChildCount() > 2) {
                viewFlipper.removeViews(1, viewFlipper.getChildCount() - 2);
                viewFlipper.goBackToRoot();
            } else {
                viewFlipper.goBack();
            }
        }

        // At the root, a second search press while the search field already has focus closes the
        // drawer; otherwise the field takes focus.
        if (viewFlipper.isAtRoot()) {
            if (viewFlipper.getCurrentView().findViewById(ViewIds.search_field).hasFocus()) {
                contentDrawer.close();
            } else {
                viewFlipper.getCurrentView().findViewById(ViewIds.search_field).requestFocus();
            }
        }
        // Always returns true, so the default search UI is never started.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Does nothing unless EXTRA_SHOULD_OPEN is true. Favorites takes precedence over account, and
     * account takes precedence over search. Both jump branches clear the flipper animations before
     * reset, so the panel change is not animated.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getBoolean(EXTRA_SHOULD_OPEN)) {
            if (extras.getBoolean(EXTRA_OPEN_IN_FAVORITES, false)) {
                // getInt returns 0 when startAtFavorites stored no position.
                int position = extras.getInt(EXTRA_FAVORITES_POSITION);
                viewFlipper.setInAnimation(null);
                viewFlipper.setOutAnimation(null);
                viewFlipper.reset();
                if (viewFlipper.getCurrentView() != null) {
                    ((ContentDrawerView) viewFlipper.getCurrentView()).setItems(appState.getHelper().getItems(), this, false, position, true);
                }
            } else if (extras.getBoolean(EXTRA_OPEN_IN_ACCOUNT, false)) {
                viewFlipper.setInAnimation(null);
                viewFlipper.setOutAnimation(null);
                viewFlipper.reset();
                if (viewFlipper.getCurrentView() != null) {
                    // A user without a uid gets a login panel pushed as child 1. Otherwise a post
                    // panel for the "flipboard" service is created, loaded and pushed as child 1.
                    if (!MainApp.instance.getUser().hasUid()) {
                        viewFlipper.addView(View.inflate(this, LayoutIds.content_drawer_login, null));
                        viewFlipper.setDisplayedChild(1);
                    } else {
                        Post service = MainApp.instance.getServiceInfo(FlipboardUri.create("flipboard"));
                        ContentDrawerView view = (ContentDrawerView) viewFlipper.getCurrentView();
                        ContentDrawerView subView = view.createPostView(service, null, service.serviceUri);
                        FlipboardUri origin = service.serviceUri;
                        view.loadPage(subView, service, null);
                        viewFlipper.addView(subView);
                        viewFlipper.setDisplayedChild(1);
                    }
                }
            } else if (extras.getBoolean(EXTRA_SEARCH_REQUESTED)) {
                onSearchRequested();
            }
            // Opens the drawer in every case where should-open was set, including when no branch
            // matched.
            contentDrawer.open();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order: collapse the search presenter, collapse an expanded list
        // and restore the edit button label, step back one panel. Only if none of these applies
        // does the drawer close.
        boolean handled = false;

        if (drawerPresenter != null && drawerPresenter.collapseIfOpen()) {
            handled = true;
        } else {
            // Assumes the displayed child is a ContentDrawerView, since the cast would fail
            // otherwise.
            ContentDrawerView view = (ContentDrawerView) viewFlipper.getChildAt(viewFlipper.getDisplayedChild());
            if (view.listView != null && view.listView.isExpanded()) {
                view.listView.setExpanded(false);
                ((Button) view.findViewById(ViewIds.edit_button)).setText(getString(StringIds.edit));
                handled = true;
            } else if (!viewFlipper.isAtRoot() && viewFlipper.getChildCount() > 0) {
                viewFlipper.goBack();
                handled = true;
            }
        }

        if (!handled) {
            contentDrawer.close();
        }
    }

    public static void start(Activity parent, boolean shouldOpen, int delay) {
        startAtFavorites(parent, shouldOpen, delay, false);
    }

    /**
     * EXTRA_SHOULD_OPEN is always true, and shouldOpen is stored under EXTRA_SEARCH_REQUESTED.
     * delay is stored as the favorites position only when openInFavorites is set and delay > 0.
     * For example, delay 3 gives position 3, while delay 0 stores nothing and handleIntent reads
     * 0.
     */
    public static void startAtFavorites(Activity parent, boolean shouldOpen, int delay, boolean openInFavorites) {
        Intent intent = new Intent(parent, ContentDrawerActivity.class);
        intent.putExtra(EXTRA_SHOULD_OPEN, true);
        intent.putExtra(EXTRA_SEARCH_REQUESTED, shouldOpen);
        if (openInFavorites) {
            intent.putExtra(EXTRA_OPEN_IN_FAVORITES, true);
            if (delay > 0) {
                intent.putExtra(EXTRA_FAVORITES_POSITION, delay);
            }
        }
        parent.startActivity(intent);
        // disable transitions
        parent.overridePendingTransition(0, 0);
    }

    public void compose(View view) {
        // The drawer is closed before the compose screen starts.
        contentDrawer.close();
        Intent intent = new Intent(this, ComposeActivity.class);
        startActivity(intent);
    }

    private DrawerEventCallback accountListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appState.getHelper().removeListener(accountListener);
    }

    private UsageEvent navigationEvent;

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces any previous event, so each resumed period gets its own navigation event, which
        // onPause sends.
        navigationEvent = new UsageEvent("navigation");
        navigationEvent.put("type", "drawerSelected");
    }

    @Override
    protected void onPause() {
        if (this.navigationEvent != null) {
            // Duration is the time from the event's creation timestamp to the pause.
            this.navigationEvent.durationMillis = System.currentTimeMillis() - this.navigationEvent.timestamp;
            this.navigationEvent.send();
        }
        super.onPause();

        // The activity is registered with the application only while the drawer is open and not
        // closing.
        if (contentDrawer.isOpen() && !contentDrawer.isClosing()) {
            ((FlipboardApplication) getApplication()).registerActivity(getClass().getName(), this);
        }
    }

    public final void openItem(Section section) {
        // When offline, an error toast is shown and the drawer stays open.
        if (!NetworkManager.instance.isConnected()) {
            ToastUtil.showError(this, getString(StringIds.network_unavailable));
            return;
        }
        if (this.navigationEvent != null) {
            // The selection path records the current panel's path plus the section title and
            // remote id.
            this.navigationEvent.put("selectionPath", new Object[]{((ContentDrawerView) this.viewFlipper.getCurrentView()).getPath(), section.getTitle(), section.getRemoteId()});
        }
        contentDrawer.close();
        startActivity(section.getVisitIntent(this).putExtra("should_finish_other_section_activites", true));
    }

    public final void trackTap() {
        if (this.navigationEvent != null) {
            // Absent or non-positive counts restart at 1; otherwise the count is incremented, e.g.
            // 2 becomes 3. Nothing is counted before the first resume creates the event.
            if (this.navigationEvent.get("tap") != null && ((Integer) this.navigationEvent.get("tap")).intValue() > 0) {
                this.navigationEvent.put("tap", new Integer(((Integer) this.navigationEvent.get("tap")).intValue() + 1));
            } else {
                this.navigationEvent.put("tap", new Integer(1));
            }
        }
    }

    /** Opens the login screen. */
    public void login(View view) {
        view.performHapticFeedback(1);
        Object[] logArgs = {view};
        startActivity(new Intent(this, LoginActivity.class));
    }

    /** Opens the create account screen. */
    public void createAccount(View view) {
        view.performHapticFeedback(1);
        Object[] logArgs = {view};
        startActivity(new Intent(this, CreateAccountActivity.class));
    }
}
