/*
 * A content guide screen lists editions in a ListView, with one adapter acting as both list source
 * and click handler, and it records a "configure" usage event for each visible stay. onResume
 * starts the event; onPause adds the adapter's selected item, if there is one, sends the event
 * with its elapsed time, and saves the selection unless the screen was opened as the featured
 * switcher.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.ListView;

import flipboard.analytics.UsageEvent;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.FLLabelTextView;
import flipboard.util.Logger2;

public class SwitchContentGuideActivity extends FlipboardActivity {

    public static final Logger2 logger = Logger2.getLogger("usage");
    SwitchContentGuideAdapter adapter;
    /**
     * Starts true so onPause skips saveSelection if onCreate returned early and never made the
     * adapter; onCreate then replaces it with the intent extra, false when absent.
     */
    boolean featuredSwitcher = true;
    boolean contentChanged;
    private UsageEvent eventTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        featuredSwitcher = getIntent().getBooleanExtra("featured_switcher", false);
        adapter = new SwitchContentGuideAdapter(this);
        setContentView(LayoutIds.switch_content_guide);
        ((FLLabelTextView) findViewById(ViewIds.guide_title)).setText(getText(StringIds.content_guide_title));
        ListView listView = (ListView) findViewById(ViewIds.guide_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventTracker = new UsageEvent("configure");
        eventTracker.put("type", "contentGuide");
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (eventTracker != null) {
            if (adapter != null) {
                if (adapter.selectedItem != null) {
                    eventTracker.put("name", adapter.selectedItem.getLabel());
                    eventTracker.put("locale", adapter.selectedItem.language.locale);
                    eventTracker.put("language", adapter.selectedItem.language.language);
                    // True when the selected language's edition is not the current one.
                    eventTracker.put("wasModified", !adapter.selectedItem.language.currentEdition);
                }
            }
            // Time between onResume creating the event and this pause.
            eventTracker.durationMillis = System.currentTimeMillis() - eventTracker.timestamp;
            eventTracker.send();
        }

        if (!featuredSwitcher) {
            adapter.saveSelection();
        }
    }
}
