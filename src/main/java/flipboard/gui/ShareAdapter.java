/*
 * Feeds the share dialog's list with one row per ResolveInfo target, showing each target's icon
 * and label loaded through the package manager. Rows reuse recycled views through a
 * ShareViewHolder kept as the view's tag. Each bind also schedules a size log two seconds later.
 */
package flipboard.gui;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.service.MainApp;

import java.util.List;

final class ShareAdapter extends BaseAdapter {
	final ShareDialog dialog;
	final List shareTargets;

	ShareAdapter(ShareDialog dialog, List targets) {
		this.dialog = dialog;
		this.shareTargets = targets;
	}

	@Override
	public final Object getItem(int pos) {
		return resolveAt(pos);
	}

	@Override
	public final int getCount() {
		return this.shareTargets.size();
	}

	private ResolveInfo resolveAt(int pos) {
		return (ResolveInfo)this.shareTargets.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		// The position doubles as the id, so an id follows the slot rather than the target.
		return (long)pos;
	}

	@Override
	public final View getView(int pos, View recycledView, ViewGroup parent) {
		ShareViewHolder viewHolder;
		// Only a fresh row is inflated and given a holder. A recycled row keeps the holder in its
		// tag, which the next line reads back in both cases.
		if (recycledView == null) {
			recycledView = View.inflate(this.dialog.getContext(), LayoutIds.share_list_item, null);
			viewHolder = new ShareViewHolder();
			viewHolder.icon = (ImageView)recycledView.findViewById(ViewIds.share_icon);
			viewHolder.label = (FLLabelTextView)recycledView.findViewById(ViewIds.share_label);
			recycledView.setTag(viewHolder);
		}
		viewHolder = (ShareViewHolder)recycledView.getTag();
		viewHolder.icon.setImageDrawable(this.resolveAt(pos).loadIcon(this.dialog.getContext().getPackageManager()));
		viewHolder.label.setText(this.resolveAt(pos).loadLabel(this.dialog.getContext().getPackageManager()));

		MainApp.instance.runOnMainThreadDelayed(2000L, new LogSizeRunnable(this, viewHolder));
		return recycledView;
	}
}
