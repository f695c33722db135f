/*
 * Drives the content drawer's search mode as a small state machine. Taps on the search field, or
 * focus reaching it, slide the top bar away and show either an info panel of example searches or
 * the result list. The cancel button reverses this and puts the drawer's own adapter back. Text
 * edits, the keyboard's search key, a delay timer and the search service's callbacks become
 * SearchEvents: postEvent hands them to the main thread and handleEvent applies them, moving the
 * state between IDLE, DELAYING, SEARCHING and DONE. Results are grouped by URI in one reused
 * adapter and ordered by compare, and a collapsed group shows five items before its group entry.
 */
package flipboard.gui;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.analytics.NetworkManager;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.config.CategoryBlock;
import flipboard.config.CategoryItem;
import flipboard.config.FullItem;
import flipboard.config.Item;
import flipboard.config.TextItem;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;
import flipboard.service.SearchListener;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger2;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public final class SearchController implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, Comparator {
    public static final Logger2 LOG = Logger2.getLogger("drawer");
    private final View bottomBar;
    /**
     * Adapter holding the search rows; it is created once and reused, and the drawer list switches
     * to it while search is open.
     */
    ContentDrawerAdapter resultList;
    final ContentDrawerView drawer;
    final View infoPanel;
    final View listView;
    final View headerView;
    final EditText searchField;
    final View topBar;
    final Button toggleButton;
    /**
     * True from a tap on the search field until a tap on cancel; it decides whether the IDLE state
     * shows the info panel.
     */
    boolean searchActive;
    /**
     * Quiet period after the last edit before a search starts on its own.
     */
    final int delayMillis = 1500;
    /**
     * Minimum trimmed query length; shorter text sends the state back to IDLE.
     */
    final int minLength = 2;
    /**
     * Pending timer task for the delayed search, or null when none is scheduled.
     */
    TimerTask delayTask;
    /**
     * Callback of the latest search; events carrying any other callback are ignored.
     */
    SearchListener currentSearch;
    /**
     * Per-URI result groups and per-URI scores, created on the first result and emptied by
     * clearResults.
     */
    Map groups;
    Map scores;
    final int maxVisible = 5;
    SearchState state = SearchState.IDLE;

    public SearchController(ContentDrawerView drawerView) {
        drawer = drawerView;
        infoPanel = drawerView.findViewById(ViewIds.searchInfo);
        listView = drawerView.findViewById(ViewIds.list);
        headerView = drawerView.findViewById(ViewIds.header);
        searchField = (EditText)drawerView.findViewById(ViewIds.search_field);
        searchField.setTypeface((Typeface)MainApp.typefaceMap.get("normal"));
        searchField.setOnEditorActionListener(this);
        searchField.addTextChangedListener(this);
        searchField.setOnFocusChangeListener(this);
        searchField.setOnClickListener(this);
        topBar = drawerView.findViewById(ViewIds.topBar);
        toggleButton = (Button)drawerView.findViewById(ViewIds.searchCancel);
        toggleButton.setOnClickListener(this);
        bottomBar = drawerView.findViewById(ViewIds.bottomBar);
        resultList = new ContentDrawerAdapter(drawerView, null);
    }

    /**
     * Search is open exactly when the cancel button is visible; in that case it is collapsed and
     * true is returned, otherwise nothing changes and the result is false.
     */
    public final boolean collapseIfOpen() {
        boolean flag;
        if (toggleButton.getVisibility() == 0) {
            onClick(toggleButton);
            flag = true;
        } else
            flag = false;
        return flag;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        // Gaining focus acts like a tap on the field and opens search mode; losing focus only
        // hides the keyboard, using the hide-not-always flag.
        if (view == searchField)
            if (flag)
                onClick(searchField);
            else
                ((InputMethodManager)drawer.getContext().getSystemService("input_method")).hideSoftInputFromWindow(searchField.getWindowToken(), 2);
    }

    @Override
    public final void onClick(View view) {
        if (view == searchField) {
            // The top bar's visibility tells whether search mode is already open, so a second tap
            // skips the slide animations.
            if (topBar.getVisibility() == 0) {
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
                // The top bar moves up by its own height, while the bottom bar starts that same
                // height lower and slides up into the freed space.
                Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -topBar.getHeight());
                animation.setDuration(300L);
                animation.setInterpolator(accelerateDecelerateInterpolator);
                animation.setFillBefore(true);
                topBar.startAnimation(animation);
                topBar.setVisibility(8);
                Animation animation1 = new TranslateAnimation(0.0F, 0.0F, topBar.getHeight(), 0.0F);
                animation1.setDuration(300L);
                animation1.setInterpolator(accelerateDecelerateInterpolator);
                animation1.setFillBefore(true);
                bottomBar.startAnimation(animation1);
                // The cancel button starts 1.2 of its own width to the right and slides in.
                Animation animation2 = new TranslateAnimation(1, 1.2F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
                animation2.setDuration(300L);
                animation2.setInterpolator(accelerateDecelerateInterpolator);
                toggleButton.startAnimation(animation2);
                toggleButton.setVisibility(0);
            }
            // Only a fresh search shows the info panel; while a query is pending, running or
            // finished, its results stay on screen.
            if (state == SearchState.IDLE)
                showInfoPanel();
            drawer.setListAdapter(resultList);
            searchActive = true;
        } else if (view == toggleButton) {
            if (topBar.getVisibility() == 8) {
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator1 = new AccelerateDecelerateInterpolator();
                Animation animation3 = new TranslateAnimation(0.0F, 0.0F, -topBar.getHeight(), 0.0F);
                animation3.setDuration(300L);
                animation3.setInterpolator(accelerateDecelerateInterpolator1);
                topBar.startAnimation(animation3);
                topBar.setVisibility(0);
                Animation animation4 = new TranslateAnimation(0.0F, 0.0F, -topBar.getHeight(), 0.0F);
                animation4.setDuration(300L);
                animation4.setInterpolator(accelerateDecelerateInterpolator1);
                bottomBar.startAnimation(animation4);
                Animation animation5 = new TranslateAnimation(1, 0.0F, 1, 1.2F, 1, 0.0F, 1, 0.0F);
                animation5.setDuration(300L);
                animation5.setInterpolator(accelerateDecelerateInterpolator1);
                // The button is hidden by this listener when the slide-out ends, not here, so it
                // stays visible while it moves.
                animation5.setAnimationListener(new HideAnimationListener(this));
                toggleButton.startAnimation(animation5);
            }
            clearResults();
            showResults();
            drawer.restoreAdapter();
            // searchActive is cleared before the text is emptied, so the TEXT_CHANGED posted by
            // the empty text ends in IDLE without reopening the info panel.
            searchActive = false;
            ((InputMethodManager)drawer.getContext().getSystemService("input_method")).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            searchField.setText(null);
            searchField.clearFocus();
        }
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag;
        // Action id 3 is the keyboard's search action; only that action is consumed and turned
        // into ENTER_PRESSED.
        if (i == 3) {
            postEvent(SearchEvent.ENTER_PRESSED);
            flag = true;
        } else
            flag = false;
        return flag;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Every edit posts TEXT_CHANGED, including a setText from code.
        postEvent(SearchEvent.TEXT_CHANGED);
    }

    private void showInfoPanel() {
        AndroidUtil.setVisibility(listView, 8);
        AndroidUtil.setVisibility(drawer.statusText, 8);
        AndroidUtil.setVisibility(drawer.footerView, 8);
        // The panel is built only when it is not already showing, so repeated calls leave it as it
        // is. Its content comes from the shared category block: one label per category in one
        // column, and a row of that category's example labels in the other.
        if (infoPanel.getVisibility() != 0) {
            infoPanel.setVisibility(0);
            CategoryBlock categoryBlock = MainApp.instance.getSharedState();
            if (categoryBlock.title != null)
                ((CustomTextView)infoPanel.findViewById(ViewIds.searchInfoTitle)).setText(categoryBlock.title.toString());
            LinearLayout linearlayout = (LinearLayout)infoPanel.findViewById(ViewIds.searchInfoCategories);
            linearlayout.removeAllViews();
            LinearLayout linearlayout1 = (LinearLayout)infoPanel.findViewById(ViewIds.searchInfoItems);
            linearlayout1.removeAllViews();
            if (categoryBlock.categories != null) {
                Resources resources = drawer.getContext().getResources();
                for(Iterator iterator = categoryBlock.categories.iterator(); iterator.hasNext();) {
                    CategoryItem categoryitem = (CategoryItem)iterator.next();
                    FLLabelTextView fllabeltextview = (FLLabelTextView)View.inflate(drawer.getContext(), LayoutIds.search_info_label, null);
                    if (categoryitem.title != null)
                        fllabeltextview.setText(categoryitem.title.toString());
                    fllabeltextview.setTextColor(resources.getColor(ColorIds.searchCategoryText));
                    linearlayout.addView(fllabeltextview);
                    LinearLayout linearlayout2 = (LinearLayout)View.inflate(drawer.getContext(), LayoutIds.search_info_row, null);
                    if (categoryitem.examples != null) {
                        for (Iterator iterator1 = categoryitem.examples.iterator(); iterator1.hasNext(); ) {
                            FlipboardUri flipboarduri = (FlipboardUri)iterator1.next();
                            FLLabelTextView fllabeltextview1 = (FLLabelTextView)View.inflate(drawer.getContext(), LayoutIds.search_info_label, null);
                            // A null example still adds an empty label to the row, but with no
                            // text and no click handler.
                            if (flipboarduri != null) {
                                fllabeltextview1.setText(flipboarduri.toString());
                                fllabeltextview1.setTextColor(resources.getColor(DrawableIds.searchItemText));
                                // Tapping an example fills the field and starts a search for it
                                // right away.
                                fllabeltextview1.setOnClickListener(new ResultClickListener(this, flipboarduri));
                            }
                            linearlayout2.addView(fllabeltextview1);
                        }
                    }

                    linearlayout1.addView(linearlayout2);
                }
            }
        }
    }

    private void showResults() {
        AndroidUtil.setVisibility(listView, 0);
        AndroidUtil.setVisibility(infoPanel, 8);
    }

    final void postEvent(SearchEvent searchevent, Object... args) {
        // Events are queued to the main thread instead of being handled inline, so callbacks that
        // arrive on other threads do not touch the views directly.
        MainApp.instance.runOnMainThread(new EventRunnable(this, searchevent, args));
    }


    /**
     * Applies one event, then shows the info panel or the result list to match the new state.
     * Example: typing "ab" clears the results and schedules the delay task (DELAYING); typing
     * "abc" within 1500 ms cancels and reschedules it; when the delay's DELAY_TIMER_FIRED is
     * handled in DELAYING, the search starts (SEARCHING); results then add rows, and
     * SEARCH_COMPLETE moves the state to DONE.
     */
    final void handleEvent(SearchEvent searchevent, Object... args) {
        SearchState searchstate = state;
        switch(searchevent) {
        case ENTER_PRESSED:
            ((InputMethodManager)drawer.getContext().getSystemService("input_method")).hideSoftInputFromWindow(searchField.getWindowToken(), 2);
            cancelDelay();
            // The search key starts a search at once only while a delay is pending; in IDLE,
            // SEARCHING or DONE it only hides the keyboard and cancels any delay.
            if (state == SearchState.DELAYING)
                if (!hasEnoughText())
                    state = SearchState.IDLE;
                else {
                    drawer.showMessage(StringIds.searching, true);
                    clearResults();
                    state = SearchState.SEARCHING;
                    startSearch();
                }
            break;

        case TEXT_CHANGED:
            cancelDelay();
            if (!hasEnoughText())
                state = SearchState.IDLE;
            else {
                // The searching message is shown only when coming from IDLE or DONE; during a
                // delay or a search it was already shown when that delay or search began.
                if (state != SearchState.DELAYING && state != SearchState.SEARCHING)
                    drawer.showMessage(StringIds.searching, true);
                clearResults();
                state = SearchState.DELAYING;
                cancelDelay();
                delayTask = new DelayTask(this);
                MainApp.instance.timer.schedule(delayTask, delayMillis);
            }
            break;

        case DELAY_TIMER_FIRED:
            // A timer event that arrives after the state has left DELAYING, for example after the
            // search key already started the search, is ignored.
            if (state == SearchState.DELAYING)
                if (!hasEnoughText())
                    state = SearchState.IDLE;
                else {
                    state = SearchState.SEARCHING;
                    startSearch();
                }
            break;

        case SEARCH_ONE_RESULT:
            // The identity check drops results from a search that a newer query has replaced.
            if (args[0] == currentSearch && state == SearchState.SEARCHING) {
                FullItem fullitem = (FullItem)args[1];
                // A result with this flag switches the setting on once, with a toast, and is never
                // added to the list.
                if (fullitem.flipsterToggle) {
                    Object[] logArgs = {
                        MainApp.instance.flipsterEnabled
                    };
                    if (!MainApp.instance.flipsterEnabled) {
                        MainApp.instance.setFlipsterEnabled(true);
                        ToastUtil.showToast((FlipboardActivity)drawer.getContext(), "Flipster enabled. You can disable it in Settings.");
                    }
                } else {
                    if (groups == null)
                        groups = new HashMap();
                    if (scores == null)
                        scores = new HashMap();
                    // Results are grouped by URI, their category. The first result for a URI adds
                    // a TextItem header with the category title and fixes that URI's score from
                    // this item's weight. Later items of the same URI do not change the score.
                    ResultGroup resultgroup = (ResultGroup)groups.get(fullitem.uri);
                    if (resultgroup == null) {
                        resultgroup = new ResultGroup(this, fullitem.uri);
                        groups.put(fullitem.uri, resultgroup);
                        scores.put(fullitem.uri, Float.valueOf(fullitem.weight));
                        resultList.addItem(new TextItem(fullitem.categoryTitle, fullitem.uri));
                    }
                    List list = resultgroup.items;
                    list.add(fullitem);
                    // A collapsed group shows its best five items followed by the group entry itself.
                    if (!resultgroup.pending || list.size() <= 6) {
                        resultList.addItem(fullitem);
                    } else {
                        // Sorted by rank, highest first, because every item in one group shares
                        // its URI and score. Index 5 is the first item past the visible five; the
                        // seventh result collapses the group, so both items past the five go.
                        Collections.sort(list, this);
                        if (list.size() == 7) {
                            Item item = (Item)list.get(5);
                            resultList.removeItem(item);
                            resultList.removeItem((Item)list.get(6));
                            resultList.addItem(resultgroup);
                        }
                        // When the new item sorts into the top five, it is shown and the item
                        // pushed to index 5 is removed, so five stay visible. Example: a group
                        // holds eight items after the add, and the new one ranks third; it is
                        // added, and the former fifth, now at index 5, leaves the list.
                        if (list.indexOf(fullitem) < 5) {
                            resultList.addItem(fullitem);
                            Item item1 = (Item)list.get(5);
                            resultList.removeItem(item1);
                        }
                    }
                    resultList.setController(this);
                }
            }
            break;

        case SEARCH_COMPLETE:
            // Completion of an older search is ignored in the same way; an error also ends up
            // here, because the callback reports it as completion.
            if (args[0] == currentSearch && state == SearchState.SEARCHING) {
                drawer.showMessage(StringIds.searchComplete, false);
                state = SearchState.DONE;
            }
            break;

        default:
            break;
        }
        // The info panel appears only for an idle, open search; every other case shows the result
        // list.
        if (state == SearchState.IDLE && searchActive)
            showInfoPanel();
        else
            showResults();
        if (searchstate != state) {
            Object[] logArgs = {
                searchstate, state, searchevent
            };
        }
    }

    /**
     * Without a network connection a warning is shown and nothing is sent. Otherwise the new
     * callback becomes currentSearch before the request is made, so events from any earlier search
     * stop matching.
     */
    private void startSearch() {
        if (hasEnoughText()) {
            if (!NetworkManager.instance.isConnected()) {
                FlipboardActivity flipboardactivity = (FlipboardActivity)drawer.getContext();
                ToastUtil.showWarning(flipboardactivity, flipboardactivity.getResources().getString(StringIds.noNetwork));
            } else {
                String s = searchField.getText().toString().trim();
                currentSearch = new SearchCallback(this, s);
                MainApp.instance.getBaseManager().search(MainApp.instance.getUser(), s, currentSearch);
            }
        }
    }

    /**
     * The text is trimmed before it is measured: " a " has length 1 and fails, while "ab" passes.
     */
    private boolean hasEnoughText() {
        boolean flag;
        if (searchField.getText().toString().trim().length() >= minLength)
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * Every scheduling in TEXT_CHANGED is preceded by this, so at most one delay task is pending.
     */
    private void cancelDelay() {
        if (delayTask != null) {
            delayTask.cancel();
            delayTask = null;
        }
    }

    /**
     * groups and scores are created lazily on the first result, hence the null checks.
     */
    private void clearResults() {
        resultList.clearItems();
        if (groups != null)
            groups.clear();
        if (scores != null)
            scores.clear();
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Item item = (Item)obj;
        Item item1 = (Item)obj1;
        float f = scoreOf(item);
        float f1 = scoreOf(item1);
        int i;
        if (f1 != f)
            i = f1 - f > 0.0F ? 1 : -1;
        else {
            FlipboardUri flipboarduri = keyOf(item);
            FlipboardUri flipboarduri1 = keyOf(item1);
            if (flipboarduri != null && !flipboarduri.equals(flipboarduri1))
                i = flipboarduri.compareTo(flipboarduri1);
            else {
                float f2 = orderOf(item);
                float f3 = orderOf(item1);
                float f4 = f3 - f2;
                if (f4 > 0.0F)
                    i = 1;
                else
                if (f3 == f2)
                    i = 0;
                else
                    i = -1;
            }
        }
        return i;
    }

    /**
     * A row without a URI, or whose URI has no recorded score, scores 0.
     */
    private float scoreOf(Item item) {
        float f = 0.0F;
        FlipboardUri flipboarduri = keyOf(item);
        if (flipboarduri != null) {
            Float float1 = (Float)scores.get(flipboarduri);
            if (float1 != null)
                f = float1.floatValue();
        }
        return f;
    }

    /**
     * Type codes 1, 7 and 9 are the header TextItem, a FullItem result and a ResultGroup; any
     * other type has no key.
     */
    private static FlipboardUri keyOf(Item item) {
       FlipboardUri flipboaruri;
        if (item.getType() == 1)
            flipboaruri = ((TextItem)item).uri;
        else
        if (item.getType() == 7)
            flipboaruri = ((FullItem)item).uri;
        else
        if (item.getType() == 9)
            flipboaruri = ((ResultGroup)item).key;
        else
            flipboaruri = null;

        return flipboaruri;
    }

    /**
     * Gives a row's position inside its URI's block; other item types get 0.
     */
    private static float orderOf(Item item) {
        float f;
        if (item.getType() == 1)
            f = Float.MAX_VALUE;
        else
        if (item.getType() == 7)
            f = (float)((FullItem)item).sortWeight;
        else
        if (item.getType() == 9)
            f = -1F;
        else
            f = 0.0F;
        return f;
    }
}
