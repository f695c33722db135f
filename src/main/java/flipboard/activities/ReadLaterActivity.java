/*
 * Shows the read-later list, whose adapter handles item clicks. A successful result for request 1
 * updates the stored account state, and the screen can optionally finish with success.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.FLLabelTextView;
import flipboard.service.User;

public class ReadLaterActivity extends FlipboardActivity {
    ReadLaterAdapter readLaterAdapter;
    User readLaterStore;
    String pendingItemId;
    boolean finishOnLogin;

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (!this.isFinishing()) {
            readLaterStore = appState.getUser();
            // The extra defaults to false, so the screen stays open after login unless the caller
            // asks otherwise.
            finishOnLogin = this.getIntent().getBooleanExtra("finishOnSuccessfulLogin", false);
            setContentView(LayoutIds.titledList);
            ((FLLabelTextView)findViewById(ViewIds.listTitle)).setText(getText(StringIds.readLaterTitle));
            ListView readList = (ListView)findViewById(ViewIds.list);
            readLaterAdapter = new ReadLaterAdapter(this);
            readList.setAdapter(readLaterAdapter);
            readList.setOnItemClickListener(readLaterAdapter);
        }
    }

    /**
     * Overrides the base handler without calling super, so neither the base result-57 handling nor
     * stored callbacks run here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 counts only with result -1 (OK) and a pending id. The id is passed to the user
        // store, cleared, and the list is refreshed. With finishOnLogin set, OK is returned and
        // the screen finishes.
        if (requestCode == 1 && resultCode == -1) {
            if (pendingItemId != null) {
                readLaterStore.disconnectOtherAccounts(pendingItemId);
                pendingItemId = null;
                readLaterAdapter.notifyDataSetChanged();
                if (finishOnLogin) {
                    setResult(-1);
                    finish();
                }
            }
        } else if (requestCode == 2) {
            readLaterAdapter.notifyDataSetChanged();
        }

    }
}
