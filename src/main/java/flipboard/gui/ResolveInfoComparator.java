/*
 * Orders share targets for the share dialog by preferredOrder, then by priority, then by label
 * text, all ascending.
 */
package flipboard.gui;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

final class ResolveInfoComparator implements Comparator {
    final ShareDialog dialog;
    final PackageManager packageManager;

    ResolveInfoComparator(ShareDialog dialog, PackageManager packageManager) {
	this.dialog = dialog;
	this.packageManager = packageManager;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
	ResolveInfo r1 = (ResolveInfo) obj1;
	ResolveInfo r2 = (ResolveInfo) obj2;
	int result;
	if (r1.isDefault && r2.isDefault) result = r1.preferredOrder - r2.preferredOrder;
	else result = r1.preferredOrder - r2.preferredOrder;
	// Ties fall to priority. For example, equal preferredOrder with priorities 2 and 5 gives -3,
	// so the priority-2 target sorts first.
	if (result == 0) result = r1.priority - r2.priority;
	// Labels are loaded through the package manager and compared as strings only when both numbers
	// tie.
	return result == 0 ? String.valueOf(r1.loadLabel(packageManager)).compareTo(String.valueOf(r2.loadLabel(packageManager))) : result;
    }

}
