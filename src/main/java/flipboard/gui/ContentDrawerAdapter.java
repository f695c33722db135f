package flipboard.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.config.Item;
import flipboard.json.FlipboardUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of one content drawer page: a header row for text items (type 1), a title/subtitle/icon
 * row for everything else, and a spinner row at the end while more items load. Rows carry their
 * item as tag; the remove button of a subscribed section asks the drawer to delete it. The list
 * is shared with the caller, so changes to it show on the next notifyDataSetChanged.
 */
public class ContentDrawerAdapter extends BaseAdapter {
    final ContentDrawerView drawerView;
    final Context context;
    final List items;
    boolean loading;

    public ContentDrawerAdapter(ContentDrawerView drawerView, List items) {
        this.drawerView = drawerView;
        this.context = drawerView.getContext();
        this.items = items != null ? items : new ArrayList();
    }

    @Override
    public int getCount() {
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public final Item getItem(int position) {
        return position < items.size() ? (Item) items.get(position) : null;
    }

    public final Item getItemAt(int position) {
        return getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        if (item == null) {
            return 2;
        }
        return item.getType() == 1 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        int type = getItemViewType(position);
        if (type == 2) {
            return convertView != null ? convertView : View.inflate(context, R.layout.content_drawer_loading_row, null);
        }
        View row = convertView;
        if (row == null) {
            row = View.inflate(context, type == 0 ? R.layout.content_drawer_header_row : R.layout.content_drawer_row, null);
        }
        row.setTag(item);
        ((CustomTextView) row.findViewById(R.id.title)).setText(item.getTitle());
        if (type == 0) {
            // The featured guide's header names the edition; tapping it offers the others.
            row.setOnClickListener(drawerView.getSectionType() == 2 ? new SwitchGuideClickListener(this) : null);
            return row;
        }
        CustomTextView subtitle = (CustomTextView) row.findViewById(R.id.subtitle);
        subtitle.setText(item.getSubtitle());
        subtitle.setVisibility(item.getSubtitle() != null ? View.VISIBLE : View.GONE);
        DownloadImageView icon = (DownloadImageView) row.findViewById(R.id.icon);
        FlipboardUri image = item.getImage();
        icon.setUrl(image != null ? image.toString() : null);
        View remove = row.findViewById(R.id.remove);
        remove.setTag(item);
        // Only sections the user has can be removed, and only while the list is edited.
        boolean removable = drawerView.listView != null && drawerView.listView.isExpanded()
                && !ContentDrawerView.isNotSubscribed(item) && ContentDrawerView.toSection(item) != null;
        remove.setVisibility(removable ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(new TagHapticListener(this));
        View open = row.findViewById(R.id.open);
        open.setTag(item);
        open.setOnClickListener(new TagClickListener(this));
        return row;
    }

    /**
     * Shows the spinner row until items arrive.
     */
    public final void startLoading() {
        loading = true;
        notifyDataSetChanged();
    }

    public final void addItem(Item item) {
        loading = false;
        items.add(item);
        notifyDataSetChanged();
    }

    public final void addItems(List more) {
        loading = false;
        items.addAll(more);
        notifyDataSetChanged();
    }

    public final void insertItem(int position, Item item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public final void removeItem(Item item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public final void clearItems() {
        loading = false;
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Orders the items as the search controller ranks them.
     */
    public final void setController(SearchController controller) {
        Collections.sort(items, controller);
        notifyDataSetChanged();
    }
}
