/*
 * Timer task that opens SettingsActivity from the TOC screen when it runs.
 */
package flipboard.activities;

import android.content.Intent;

import java.util.TimerTask;

final class SettingsOpenTask extends TimerTask {
    final TOCActivity activity;

    SettingsOpenTask(TOCActivity tocactivity) {
        activity = tocactivity;
    }

    @Override
    public final void run() {
        TOCActivity tocactivity = activity;
        // A new Intent is built on each run, so running the task twice opens the settings screen
        // twice.
        tocactivity.startActivity(new Intent(tocactivity, flipboard.activities.SettingsActivity.class));
    }
}
