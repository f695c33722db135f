/*
 * Handles a click in a debug menu built from the given labels. The clicked index is mapped back to
 * its label, and the label's text picks the action. Most actions reach global singletons (the
 * user, the bitmap and download caches, the network manager, the usage tracker) to dump, purge,
 * sync or refresh their state. Two actions are scheduled on the app state's timer instead of
 * running inline.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;

import flipboard.gui.BaseDialog;
import flipboard.analytics.BitmapCache;
import flipboard.analytics.DownloadCache;
import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageTracker;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;

import java.util.Map;

final class DebugMenuListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final CharSequence[] items;

    DebugMenuListener(FlipboardActivity flipboardActivity, CharSequence[] charSequenceArr) {
        this.activity = flipboardActivity;
        this.items = charSequenceArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The label, not the index, selects the action. Reordering the items array is harmless,
        // but a renamed entry must still match one of the strings below; a label that matches none
        // does nothing.
        CharSequence charSequence = this.items[i];
        if ("Dump Views".equals(charSequence)) {
            AndroidUtil.dumpViews(((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0));
        } else if ("Fake New TOC Items".equals(charSequence)) {
            MainApp.instance.getUser().trimSectionItems();
        } else if ("Sync Down User State".equals(charSequence)) {
            MainApp.instance.getUser().sync();
        } else if ("Clear Watched Files".equals(charSequence)) {
            MainApp.instance.clearSharedDir();
        } else if ("Dump SharedPrefs".equals(charSequence)) {
            for (Map.Entry entry : this.activity.prefs.getAll().entrySet()) {
                Object[] objArr = new Object[]{entry.getKey(), entry.getValue()};
            }
        } else if ("Delete All Section Items".equals(charSequence)) {
            MainApp.instance.getUser().refreshAllSections();
        } else if ("Refresh One Section".equals(charSequence)) {
            MainApp.instance.getUser().fetchFirstEmptySection();
        } else if ("Debugger Breakpoint".equals(charSequence)) {
            MainApp.ensureLoggerInit();
        } else if ("Dump Bitmaps".equals(charSequence)) {
            BitmapCache.instance.dump();
        } else if ("Garbage Collect".equals(charSequence)) {
            BitmapCache.instance.collectGarbage();
        } else if ("Dump Downloads".equals(charSequence)) {
            DownloadCache.instance.logStats();
        } else if ("Dump Network".equals(charSequence)) {
            NetworkManager.instance.logNetworkInfo();
        } else if ("Purge Bitmaps".equals(charSequence)) {
            BitmapCache.instance.purge();
        } else if ("Purge Downloads".equals(charSequence)) {
            DownloadCache.instance.purgeAll();
        } else if ("Test Search".equals(charSequence)) {
            // Runs a fixed search for "cars" for the current user, with results going to an
            // ExceptionLoggingListener that wraps this listener.
            this.activity.appState.getBaseManager().search(this.activity.appState.getUser(), "cars", new ExceptionLoggingListener(this));
        } else if ("Dump Sections".equals(charSequence)) {
            this.activity.appState.getUser().logSectionState();
        } else if ("Dump Usage".equals(charSequence)) {
            UsageTracker.instance.dumpPendingUsage();
        } else if ("Purge Usage".equals(charSequence)) {
            UsageTracker.instance.clearUsage();
        } else if ("Upload Usage".equals(charSequence)) {
            UsageTracker.instance.flushUploads();
        } else if ("Dump memory to sd".equals(charSequence)) {
            // The target is the external storage root. The progress dialog is shown first, and a
            // HeapDumpTask holding the path and that dialog is scheduled on the timer 500 ms
            // later.
            String path = Environment.getExternalStorageDirectory().getPath();
            BaseDialog dumpProgressDialog = new DumpProgressDialog(this, this.activity, "Dumping memory to " + path + "/dump.hprof");
            dumpProgressDialog.show();
            this.activity.appState.timer.schedule(new HeapDumpTask(this, path, dumpProgressDialog), 500);
        } else if (charSequence.equals("Dump gl")) {
            // Schedules a ViewRefreshTask on the same timer, 5000 ms from now.
            this.activity.appState.timer.schedule(new ViewRefreshTask(this), 5000);
        }
    }
}
