package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import flipboard.app.R;
import flipboard.gui.DownloadImageView;

import java.util.List;

/**
 * Rows of the avatar source list: a label with its icon, which is a drawable id for the camera
 * and the gallery, and the avatar URL for a connected service.
 */
final class AvatarSourceAdapter extends ArrayAdapter<String> {
    final List<Object> icons;

    AvatarSourceAdapter(ChooseAvatarActivity activity, List<String> labels, List<Object> icons) {
        super(activity, R.layout.avatar_source_row, R.id.avatarSourceLabel, labels);
        this.icons = icons;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        DownloadImageView icon = (DownloadImageView) row.findViewById(R.id.avatarSourceIcon);
        Object source = icons.get(position);
        if (source instanceof Integer) {
            icon.setBitmapById((Integer) source);
        } else {
            icon.setUrl((String) source);
        }
        return row;
    }
}
