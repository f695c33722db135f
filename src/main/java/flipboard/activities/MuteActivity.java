/*
 * Lists the user's muted items in a titled list that shows an empty view when there are none. The
 * adapter applies its selections on each pause.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.config.BrickBlock;
import flipboard.gui.CustomTextView;
import flipboard.service.User;

public class MuteActivity extends FlipboardActivity {
    BrickBlock mutedList;
    MuteListAdapter muteAdapter;
    User muteStore;

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The base onCreate may finish this activity to redirect, and then no views are set up.
        if (!isFinishing()) {
            muteStore = appState.getUser();
            mutedList = muteStore.copyUserState().state;
            muteAdapter = new MuteListAdapter(this);
            setContentView(LayoutIds.titledList);
            ((CustomTextView)findViewById(ViewIds.listTitle)).setText(getText(StringIds.mutedTitle));
            ListView list = (ListView)findViewById(ViewIds.list);
            // The empty layout is placed in its container and set as the list's empty view, so it
            // shows when the adapter is empty.
            View empty = View.inflate(this, LayoutIds.muteEmpty, null);
            ((ViewGroup)findViewById(ViewIds.emptyContainer)).addView(empty);
            list.setEmptyView(empty);
            list.setAdapter(muteAdapter);
        }
    }

    protected void onPause() {
        super.onPause();
        // The adapter applies its selections after the base pause work, on every pause.
        muteAdapter.applySelections();
    }
}
