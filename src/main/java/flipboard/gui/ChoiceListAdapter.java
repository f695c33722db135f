/*
 * Adapter that shows a fixed array of labels, one row per item, and marks as checked at most the
 * row whose position equals selectedIndex. Rows are inflated from one layout resource and reused
 * when the list hands one back, and both the text view and the check view inside a row are
 * optional.
 */
package flipboard.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;

import flipboard.app.ViewIds;

final class ChoiceListAdapter extends BaseAdapter {
    final CharSequence[] items;
    final int layoutResId;
    final LayoutInflater inflater;
    final Context context;
    /**
     * Position shown as checked; -1 matches no position, so no row is checked.
     */
    int selectedIndex;

    ChoiceListAdapter(Context c, int resId, CharSequence[] it, int sel) {
        this.context = c;
        this.layoutResId = resId;
        this.items = it;
        this.selectedIndex = sel;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int pos) {
        return this.items[pos];
    }

    @Override
    public final long getItemId(int pos) {
        // The id is the position itself.
        return (long) pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, otherwise inflates one without attaching it to
        // parent.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutResId, parent, false);
        }
        CustomTextView textView = (CustomTextView) convertView.findViewById(ViewIds.itemText);
        if (textView != null) {
            textView.setText(this.items[pos]);
        }
        Checkable check = (Checkable) convertView.findViewById(ViewIds.itemCheck);
        if (check != null) {
            // Rows are reused, so the check is set on every bind, otherwise an old row would keep
            // its previous checked state.
            check.setChecked(pos == this.selectedIndex);
        }
        return convertView;
    }
}
