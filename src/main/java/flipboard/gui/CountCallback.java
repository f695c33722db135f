/*
 * Handles the item count reported after a load. It always updates the section's content state
 * first. While a dialog is open, a positive count refreshes the current page, but only when it
 * equals expectedCount. A count of zero or less shows the empty-refresh toast.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.util.LongClickListener;

final class CountCallback implements LongClickListener {
    final SectionView sectionView;

    CountCallback(SectionView sectionView) {
        this.sectionView = sectionView;
    }

    @Override
    public void accept(Object bound) {
        // The bound value must be an Integer; any other type throws ClassCastException here.
        Integer count = (Integer)bound;
        SectionView.updateContentState(sectionView);
        if (sectionView.dialog != null) {
              if (count.intValue() > 0) {
                  if (sectionView.expectedCount == count.intValue()) sectionView.refreshCurrentPage();
              } else ToastUtil.showToast((FlipboardActivity)sectionView.context, sectionView.context.getString(StringIds.refresh_empty_message));
        }
    }  

}
