/*
 * Dialog that lists the apps able to receive a plain-text share and sends the chosen one the item
 * details. share stores the extras and queries activities for a SEND intent of type text/plain. It
 * drops any target whose label equals this app's name and sorts the rest with
 * ResolveInfoComparator. It then wires the list's adapter and click listener to that same sorted
 * list.
 */
package flipboard.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ShareDialog extends Dialog {
    private ListView shareList;
    /**
     * Read by ShareItemClickListener when a target is tapped, so share must run before any click.
     */
    Bundle extras;

    public ShareDialog(Context context) {
        super(context);
        shareList = (ListView)View.inflate(context, LayoutIds.share_list, null);
        setTitle(StringIds.share_dialog_title);
        setContentView(shareList);
    }

    public final void share(Bundle extras) {
        this.extras = extras;
        List targets = null;
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.addFlags(524288);
        PackageManager packageManager = getContext().getPackageManager();
        targets = packageManager.queryIntentActivities(shareIntent, 0);
        Iterator iterator = targets.iterator();
        String fl_name = getContext().getString(StringIds.app_name);
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
            // The label match keeps this app out of its own share list. Removal goes through the
            // iterator so the list can change while it is being walked.
            if (resolveInfo.loadLabel(packageManager).equals(fl_name)) iterator.remove();
        }
        Collections.sort(targets, new ResolveInfoComparator(this, packageManager));
        shareList.setAdapter(new ShareAdapter(this, targets));
        shareList.setOnItemClickListener(new ShareItemClickListener(this, targets));
    }

}
