/*
 * Callback that binds content into each item view it receives; when the section's skipRead flag is
 * set, it recycles that view right after binding.
 */
package flipboard.gui;

import flipboard.gui.item.ItemView;
import flipboard.util.LongClickListener;

final class ItemCallback implements LongClickListener {
    final SectionView sectionView;

    ItemCallback(SectionView sectionView) {
        this.sectionView = sectionView;
    }

    @Override
    public void accept(Object view) {
        ItemView itemView = (ItemView)view;
        itemView.bindContent();
        if (sectionView.skipRead) itemView.recycle();
    }

}
