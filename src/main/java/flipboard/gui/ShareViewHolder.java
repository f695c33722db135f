/*
 * Holds a share row's icon and label views so ShareAdapter can rebind recycled rows without
 * looking them up again.
 */
package flipboard.gui;

import android.widget.ImageView;

public final class ShareViewHolder {
	public ImageView icon;
	public FLLabelTextView label;
}
