/*
 * Feeds the cache settings list with four rows: a header summarizing download cache usage, then
 * rows for cache location, cache size and clearing the cache. Row 0 uses the section header layout
 * and the other rows use the settings row layout. Declaring two view types keeps a recycled view
 * matched to the layout its row expects. Row text is read from the owning activity's resources and
 * its cacheLocation and cacheSize fields each time a row is bound, so it reflects their current
 * values.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.CustomTextView;
import flipboard.analytics.DownloadCache;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;
import flipboard.util.StringFormat;

import java.io.File;

final class CacheConfigAdapter extends BaseAdapter {
    final CacheConfigActivity owner;

    CacheConfigAdapter(CacheConfigActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public final int getCount() {
        // One header plus three settings rows; the switch in getView handles positions 1 to 3.
        return 4;
    }

    @Override
    public final Object getItem(int position) {
        // Rows carry no item objects; the activity is expected to act on a row by its position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return ((long)position);
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 gets view type 0 and every other position gets type 1, matching the two
        // layouts inflated in getView.
        return position == 0 ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if(position == 0) {
            if(convertView == null) {
                convertView = owner.getLayoutInflater().inflate(LayoutIds.sectionHeader, null);
            }

            // Cache figures are read fresh on every bind, so the header shows current usage
            // whenever the list redraws.
            File downloadsDir = DownloadCache.instance.getDownloadsDir();
            long totalSize = DownloadCache.instance.getTotalSize();
            String usedSize = Compression.formatSize(totalSize);
            String fileCount = String.valueOf(DownloadCache.instance.getCount());
            // Space the cache could use: free space on the file system plus what it already holds
            String availableSize = Compression.formatSize(AndroidUtil.getFreeSpace(downloadsDir) + totalSize);
            // The format receives used size, file count and available size in that order. For
            // example, 50 MB used in 120 files with 200 MB free gives a used value of 50 MB and an
            // available value of 250 MB.
            String format = owner.getResources().getString(StringIds.cacheUsageFormat);

            ((CustomTextView)convertView.findViewById(ViewIds.headerText)).setText(StringFormat.format(format, usedSize, fileCount, availableSize));
        }
        else {
            if(convertView == null) {
                convertView = owner.getLayoutInflater().inflate(LayoutIds.settingsRow, null);
            }

            CustomTextView title = (CustomTextView) convertView.findViewById(ViewIds.rowTitle);
            CustomTextView subtitle = (CustomTextView) convertView.findViewById(ViewIds.rowSubtitle);
            // Positions 1 to 3 map to location, size and clear cache. A recycled settings row can
            // come from any of them, so each case sets every field it relies on.
            switch(position) {
                case 1: {
                    title.setText(owner.getResources().getString(StringIds.cacheLocationTitle));
                    // Only the exact value "internal" picks the internal label; any other value
                    // shows the external label.
                    subtitle.setText(owner.getResources().getString(owner.cacheLocation.equals("internal") ? StringIds.cacheLocationInternal : StringIds.cacheLocationExternal));
                    // Made visible again because a view recycled from the clear-cache row arrives
                    // with its subtitle set to GONE.
                    subtitle.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    title.setText(owner.getResources().getString(StringIds.cacheSizeTitle));
                    // The size string is shown exactly as the activity holds it.
                    subtitle.setText(owner.cacheSize);
                    subtitle.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    // Only the title is shown here; the subtitle is hidden so a recycled row's
                    // text does not show.
                    title.setText(owner.getResources().getString(StringIds.clearCacheTitle));
                    subtitle.setVisibility(View.GONE);
                    break;
                }
            }
        }

        return convertView;
    }
}
