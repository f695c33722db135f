/*
 * Runs the first-launch category picker and then builds the new user's sections from the choices.
 * onCreate loads the category group and starts the selected set from the preselected categories,
 * or from the set carried over a configuration change. The done button is enabled only while that
 * set is non-empty. Pressing done shows a building dialog and checks the network, then either
 * polls for the config on a repeating timer task or posts a refresh runnable. addSelectedSections
 * then adds the chosen, default-service and device categories to the user and starts a feed
 * updater, with selectionProgress observing the sections being fetched.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.app.DrawableIds;
import flipboard.app.StringIds;
import flipboard.json.FlipboardUri;
import flipboard.config.Category;
import flipboard.config.CategoryGroup;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.FeedUpdater;
import flipboard.service.User;
import flipboard.gui.BaseDialog;
import flipboard.gui.ToastUtil;
import flipboard.gui.firstrun.FirstRunFlipView;
import flipboard.util.Logger2;

public class FirstRunActivity extends FlipboardActivity {
    public static int sequence = 0;
    private UsageEvent usageEvent;
    private FirstRunFlipView firstRunView;
    BaseDialog buildingDialog;
    CategoryGroup firstRunConfig;
    /**
     * {@link flipboard.config.Category}
     */
    Set selectedCategories;
    /**
     * {@link flipboard.service.Section}
     */
    List excludedItems = new ArrayList();

    /**
     * Created anew on each doneSelecting call; addSelectedSections registers it as observer on the
     * cover and the first sections and sets its taskCount.
     */
    FirstRunTaskListener selectionProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        swipeBackEnabled = false;
        // The picker is shown only while the do_first_launch preference is true; an absent
        // preference reads as false and closes the activity.
        if (!prefs.getBoolean("do_first_launch", false)) {
            finish();
            return;
        }

        try {
            firstRunConfig = MainApp.instance.loadFirstLaunchSections();
        } catch (IOException e) {
            Logger2.mainLogger.error("Exception loading first launch config, can't create a new flipboard now");
            finish();
            return;
        }

        // Holds the set returned by onRetainNonConfigurationInstance when the activity is
        // recreated, for example after rotation, and null on a fresh start.
        selectedCategories = (Set) getLastNonConfigurationInstance();
        if (selectedCategories != null) {
            //we were restarted, probably due to orientation change, keep last state
        } else {
            //set default selected sections
            selectedCategories = new HashSet();
            for (Category item : (List<Category>) firstRunConfig.sectionsToChooseFrom) {
                if (item.preselected) {
                    selectedCategories.add(item);
                }
            }
        }

        firstRunView = new FirstRunFlipView(this);
        firstRunView.loadCategories(firstRunConfig);
        // Restores the page saved under flip_position in onSaveInstanceState.
        if (savedInstanceState != null) {
            int pagePosition = savedInstanceState.getInt("flip_position");
            firstRunView.animateToPage(pagePosition);
        }

        setContentView(firstRunView);
        //enable done button only if sections are selected
        firstRunView.setButtonsEnabled(selectedCategories.size() > 0);

        appState.markFirstLaunch();
    }

    @Override
    protected void onResume() {
        // A new event is made on each resume, so onPause measures each visible period separately
        // from this event's timestamp.
        usageEvent = new UsageEvent("navigation");
        usageEvent.put("type", "firstRun");

        super.onResume();
        postDelayedAction();
    }

    @Override
    protected void onPause() {
        if (usageEvent != null) {
            usageEvent.durationMillis = System.currentTimeMillis() - usageEvent.timestamp;
            usageEvent.send();
        }

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("flip_position", firstRunView.getPageIndex());
    }

    /**
     * {@link #doneSelecting} may show an error dialog, hence return the list of current sections.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return selectedCategories;
    }

    @Override
    protected final boolean requiresConfigLoad() {
        return false;
    }


    /**
     * The finally block clears the field even if dismissing throws, so a second call logs a
     * warning instead of dismissing again.
     */
    final void dismissBuildingDialog() {
        //ensure that the building dialog is dismissed, maybe due to some stuck task or network conn closed
        if (buildingDialog != null) {
            try {
                dismissDialogSafely(buildingDialog);
            } finally {
                buildingDialog = null;
            }
        } else {
            Logger2.mainLogger.warn("Building dialog has already been dismissed!");
        }
    }

    /**
     * The dialog is queued before the checks, so every early return below must dismiss it.
     * selectionProgress is replaced here, before any section observes it.
     */
    public void doneSelecting(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        selectionProgress = new FirstRunTaskListener(this);
        appState.runOnMainThread(new ShowFirstRunDialogRunnable(this));

        if (!NetworkManager.instance.isConnected()) {
            ToastUtil.showError(this, getString(StringIds.offline_error));
            dismissBuildingDialog();
            return;
        }
        // Java assertions run only when enabled, so the following if still guards an empty
        // selection at runtime.
        assert (selectedCategories.size() > 0);
        if (selectedCategories.size() <= 0) {
            dismissBuildingDialog();
            return;
        }

        Runnable refreshFlipboard = new FirstRunRefreshRunnable(this);

        // Without a config, the wait task is scheduled to run after 500 ms and then every 500 ms.
        // Once a config exists, the refresh runnable is posted directly.
        if (!appState.hasConfig()) {
            appState.timer.schedule(new WaitForReadyTask(this, refreshFlipboard), 500, 500);
        } else {
            appState.postRunnable(refreshFlipboard);
        }
    }

    /**
     * Adds the selected categories, the services and the device categories to the user
     * and starts updating the first sections.
     */
    static void addSelectedSections(FirstRunActivity activity) {
        // Order matters: "first" device categories come first, then the selected categories in
        // config order. Take selected A, B and C: A makes added 1, and B makes it 2. At that point
        // hidden sections for the default services the app already has are added, followed by the
        // "middle" device categories, and then C.
        int shown = 0;
        User user = activity.appState.getUser();
        UsageEvent.sendEventValue("CategorySelector Done", "numSelections", Integer.valueOf(activity.selectedCategories.size()));
        List items = new ArrayList();
        List deviceCategories = activity.getDeviceCategories();
        // addItemsForSection removes each device category it adds from deviceCategories, so across
        // the three calls each one is added once.
        addItemsForSection(user, items, deviceCategories, "first");
        int added = 0;
        for (Category item : (List<Category>) activity.firstRunConfig.sectionsToChooseFrom) {
            if (activity.isSelected(item)) {
                Section section = user.addSection(new Section(item, activity.getCategoryTitle(item.title)), true);
                section.addObserver(activity.selectionProgress);
                activity.excludedItems.add(section);
                added++;
                if (added == 2) {
                    //services and "middle" device categories follow the first two selected categories
                    activity.addExcludedItems(user, activity.firstRunConfig.defaultSections);
                    addItemsForSection(user, items, deviceCategories, "middle");
                }
            }
        }
        for (Category item : (List<Category>) activity.firstRunConfig.defaultSections) {
            // Default sections for services the app lacks are added visible. Each new one counts
            // toward added, so with one selected category the hidden services still follow the
            // second section.
            if (!activity.appState.hasService(item.service)) {
                Section section = user.addSection(new Section(item, activity.getCategoryTitle(item.title)), false);
                if (!activity.excludedItems.contains(section)) {
                    activity.excludedItems.add(section);
                    if (++added == 2) {
                        activity.addExcludedItems(user, activity.firstRunConfig.defaultSections);
                    }
                }
            }
        }
        addItemsForSection(user, items, deviceCategories, null);
        FeedUpdater updateTask = activity.appState.getBaseManager().createFeedUpdater(user);
        user.getCoverStoriesSection().addObserver(activity.selectionProgress);
        updateTask.addSection(user.getCoverStoriesSection(), null);
        // Starts at 1 for the cover stories section queued just above.
        activity.selectionProgress.taskCount = 1;
        //update the cover and the first two sections before the rest
        for (; shown < 2 && shown < activity.excludedItems.size(); shown++) {
            Section section = (Section) activity.excludedItems.get(shown);
            updateTask.addSection(section, null);
            section.addObserver(activity.selectionProgress);
            activity.selectionProgress.taskCount++;
        }
        user.notifyObservers(flipboard.service.SyncEvent.SECTIONS_CHANGED, null);
        updateTask.addSections(activity.excludedItems);
        updateTask.setCallback(new FirstRunCallback(activity));
        updateTask.start();
    }

    /**
     * Get device categories from the config
     * Merges categories from the model, manufacturer, release, version, locale, SDK level and aphone in that order.
     */
    final List getDeviceCategories() {
        // Returns null when the config has no device category map. After any throwable it returns
        // the categories gathered up to that point, in key order.
        List cats = new ArrayList();
        try {
            Map internalCategories = MainApp.instance.getConfig().deviceCategories;
            if (internalCategories == null) {
                return null;
            }
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            addCategoriesForKey(internalCategories, cats, Build.MODEL);
            addCategoriesForKey(internalCategories, cats, Build.MANUFACTURER);
            addCategoriesForKey(internalCategories, cats, "release-" + packageInfo.versionName);
            addCategoriesForKey(internalCategories, cats, "release");
            addCategoriesForKey(internalCategories, cats, packageInfo.versionName);
            addCategoriesForKey(internalCategories, cats, Locale.getDefault().toString());
            addCategoriesForKey(internalCategories, cats, "android-" + Build.VERSION.SDK_INT);
            addCategoriesForKey(internalCategories, cats, "aphone");
        } catch (Throwable t) {
            Logger2.mainLogger.warnThrowable(t);
        }
        return cats;
    }

    /**
     * Keys are encoded with FlipboardUri.encode before lookup; a key with no entry adds nothing.
     */
    private static void addCategoriesForKey(Map internalCategories, List cats, String container) {
        List aps = (List) internalCategories.get(FlipboardUri.encode(container));
        if (aps != null) {
            for (Category ap : (List<Category>) aps) {
                cats.add(ap);
            }
        }
    }

    /**
     * Adds a hidden section only for categories whose service the app already has, the reverse of
     * the visible default sections added in addSelectedSections.
     */
    private void addExcludedItems(User user, List items) {
        for (Category item : (List<Category>) items) {
            if (appState.hasService(item.service)) {
                Section section = new Section(item.service, item.title, item.service, null);
                section.setHidden(true);
                user.addSection(section, false);
            }
        }
    }

    /**
     * A null sectionIdentifier matches every remaining entry, while otherwise only entries with
     * that position match. Each match is removed from selectedItems, and i is stepped back so the
     * shifted next element is not skipped. With [x(first), y(middle)] and "first", x is removed
     * and i returns to 0, so y is checked next. items prevents adding an equal section twice.
     */
    static void addItemsForSection(User user, List items, List selectedItems, String sectionIdentifier) {
        if (selectedItems == null || selectedItems.size() <= 0) {
            return;
        }
        for (int i = 0; i < selectedItems.size(); i++) {
            Category service = (Category) selectedItems.get(i);
            if (sectionIdentifier == null || (service.position != null && service.position.equals(sectionIdentifier))) {
                Section section = new Section(service.service, service.title, service.service, null);
                if (!items.contains(section)) {
                    items.add(user.addSection(section, false));
                }
                selectedItems.remove(i);
                i--;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 57 closes the first-run screen; any other result is only passed on to
        // the superclass.
        if (resultCode == 57) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // Id 1 is the About entry added in onCreateOptionsMenu. The view is marked as interacted
        // before the About screen opens.
        if (item.getItemId() == 1) {
            firstRunView.markInteracted();
            startActivity(new Intent(this, AboutActivity.class));
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem about = menu.add(0, 1, 0, StringIds.about);
        about.setIcon(DrawableIds.about_icon);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * There is no search available on the first run
     */
    @Override
    public boolean onSearchRequested() {
        // Returning true consumes the search key without opening a search.
        return true;
    }

    /**
     * {@link flipboard.config.Category}
     */
    public final boolean isSelected(Category obj) {
        return selectedCategories.contains(obj);
    }

    /**
     * {@link flipboard.config.Category}
     */
    public final boolean toggleSelection(Category model) {
        // remove returns true when the category was present, so selected is its new state.
        // Selecting a chosen category removes it and returns false; selecting an unchosen one adds
        // it and returns true.
        boolean selected = !selectedCategories.remove(model);
        if (selected) {
            selectedCategories.add(model);
        }

        firstRunView.setButtonsEnabled(selectedCategories.size() > 0);

        return selected;
    }

    public final String getCategoryTitle(String categoryID) {
        if (categoryID != null) {
            // For example, "Tech News" becomes category_title_tech_news. If getIdentifier finds no
            // string it returns 0, and the raw ID is returned; a null ID is returned as null.
            String title = "category_title_" + categoryID.toLowerCase().replace(" ", "_");
            int id = getResources().getIdentifier(title, "string", getPackageName());
            if (id != 0) {
                try {
                    return getResources().getString(id);
                } catch (Resources.NotFoundException e) {
                    // no translation
                }
            }
        }

        return categoryID;
    }
}
