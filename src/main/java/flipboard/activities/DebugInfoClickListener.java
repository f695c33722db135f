package flipboard.activities;

import android.content.DialogInterface;

import flipboard.config.Story;

/**
 * Dialog button that opens the issue report with the story's data and the section's; the
 * button index is ignored.
 */
final class DebugInfoClickListener implements DialogInterface.OnClickListener {
    final FeedActivity activity;
    final Story item;

    DebugInfoClickListener(FeedActivity feedActivity, Story story) {
        this.activity = feedActivity;
        this.item = story;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.sendBugReportForItem(this.activity.section, this.item);
    }
}
