package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.service.Account;
import flipboard.util.Logger2;
import flipboard.analytics.UsageEvent;
import flipboard.json.FlipboardUri;

public class UpdateAccountActivity extends ChooseAvatarActivity {

    Logger2 logger = Logger2.getLogger("update account");

    private Account account;
    private UsageEvent tracker;
    TextView nameView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(LayoutIds.update_account);

        tracker = new UsageEvent("configure");
        tracker.put("serviceAction", "update");
        tracker.put("service", "flipboard");

        // Works on the flipboard account. Its name is shown in the name view, or empty when
        // null.
        account = appState.getUser().getAccount("flipboard");
        nameView = (TextView) findViewById(ViewIds.account_name);
        nameView.setText(account.name == null ? "" : account.name);

        DownloadImageView avatar = (DownloadImageView) findViewById(ViewIds.avatar);
        // An image value is loaded into the avatar and also becomes imagePath. Without one a
        // placeholder is shown and imagePath is left as it was.
        if (account.image != null) {
            avatar.setUrl(account.image);
            imagePath = account.image;
        } else {
            avatar.setPlaceholder(getResources().getDrawable(DrawableIds.avatar_placeholder));
        }

        findViewById(ViewIds.update_button).setOnClickListener(new UpdateAccountClickListener(this));
    }

    /**
     * Opens the more url of the config in a detail activity.
     */
    public void more(View moreButton) {
        FlipboardUri url = appState.getConfig().moreUrl;
        // Does nothing when the config has no more url.
        if (url != null) {
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("detail_open_url", appState.getServiceTitle(url));
            intent.putExtra("use_wide_viewport", true);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tracker != null) {
            // The duration is sessionDuration rather than time since the event was created. The
            // event is sent once, on destroy, only if onCreate got far enough to create it.
            tracker.durationMillis = sessionDuration;
            tracker.send();
        }
    }

}
