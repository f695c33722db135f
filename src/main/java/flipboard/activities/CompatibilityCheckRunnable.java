/*
 * Shows at most one compatibility warning per session, guarded by the static
 * FlipboardActivity.sessionStarted flag, which it marks before checking. The checks run in a fixed
 * order: country, screen size, device support, hardware acceleration, date. The first one whose
 * condition holds and whose key passes shouldShowWarning wins. Each warning is an OK-only dialog
 * and sends an "incompatible" usage event with a reason string. The app state's flushHelper runs
 * afterwards whether or not a dialog appeared.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.analytics.UsageEvent;
import flipboard.service.MainApp;

final class CompatibilityCheckRunnable implements Runnable {
    final FlipboardActivity activity;

    CompatibilityCheckRunnable(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void run() {
        // Marking the session before the checks means that later runs, once the flag reads true,
        // skip every check even when no warning was shown.
        if (!FlipboardActivity.sessionStarted) {
            FlipboardActivity.markSessionStarted();
            // The branches form an else-if chain, so a check whose condition holds but whose key
            // shouldShowWarning rejects falls through to the next one. For example, a large-screen
            // device whose "screen" warning is suppressed can still get the "compat", "gpu" or
            // "date" warning.
            if (!MainApp.isChinaBuild && MainApp.instance.isChinaCountry() && this.activity.shouldShowWarning("china")) {
                AlertDialog.Builder customAlertDialogBuilder = new CustomAlertDialogBuilder(this.activity);
                customAlertDialogBuilder.setPositiveButton(StringIds.ok, null);
                customAlertDialogBuilder.setMessage(StringIds.chinaWarning);
                this.activity.showBuilderDialog(customAlertDialogBuilder);
                UsageEvent event = new UsageEvent("incompatible");
                event.put("reason", "not optimized for china");
                event.send();
            } else if ((FlipboardApplication.instance.isXLarge() || FlipboardApplication.instance.getScreenSize() > 6.5f) && this.activity.shouldShowWarning("screen")) {
                AlertDialog.Builder customAlertDialogBuilder2 = new CustomAlertDialogBuilder(this.activity);
                customAlertDialogBuilder2.setPositiveButton(StringIds.ok, null);
                customAlertDialogBuilder2.setMessage(StringIds.screenTooBigWarning);
                this.activity.showBuilderDialog(customAlertDialogBuilder2);
                UsageEvent event2 = new UsageEvent("incompatible");
                event2.put("reason", "screen is too big");
                event2.send();
            } else if (!FlipboardApplication.instance.isDeviceSupported() && this.activity.shouldShowWarning("compat")) {
                AlertDialog.Builder customAlertDialogBuilder3 = new CustomAlertDialogBuilder(this.activity);
                customAlertDialogBuilder3.setPositiveButton(StringIds.ok, null);
                customAlertDialogBuilder3.setMessage(StringIds.incompatibleWarning);
                this.activity.showBuilderDialog(customAlertDialogBuilder3);
                UsageEvent event3 = new UsageEvent("incompatible");
                event3.put("reason", "not compatible");
                event3.send();
            } else if (this.activity.isHardwareAccelerated2() && this.activity.shouldShowWarning("gpu")) {
                AlertDialog.Builder customAlertDialogBuilder4 = new CustomAlertDialogBuilder(this.activity);
                customAlertDialogBuilder4.setPositiveButton(StringIds.ok, null);
                customAlertDialogBuilder4.setMessage(StringIds.hardwareAccelerationWarning);
                this.activity.showBuilderDialog(customAlertDialogBuilder4);
                UsageEvent event4 = new UsageEvent("incompatible");
                event4.put("reason", "forced hardware acceleration");
                event4.send();
            } else if (!FlipboardApplication.isAfter2012() && this.activity.shouldShowWarning("date")) {
                AlertDialog.Builder customAlertDialogBuilder5 = new CustomAlertDialogBuilder(this.activity);
                customAlertDialogBuilder5.setPositiveButton(StringIds.ok, null);
                customAlertDialogBuilder5.setMessage(StringIds.dateNotSetWarning);
                this.activity.showBuilderDialog(customAlertDialogBuilder5);
                UsageEvent event5 = new UsageEvent("incompatible");
                event5.put("reason", "date not set");
                event5.send();
            }
            // This sits inside the session guard but outside the chain, so the flush happens once
            // per marked session, with or without a dialog.
            this.activity.appState.flushHelper();
        }
    }
}
