/*
 * Dialog tied to a section view. Cancelling it closes the dialog, clears the section's dialog
 * reference and reloads the section's pages.
 */
package flipboard.gui;

import android.app.Activity;

import flipboard.util.Logger2;

final class SectionDialog extends BaseDialog {
    final SectionView sectionView;

    SectionDialog(SectionView sectionView, Activity pageActivity, int dialogCaptionTextId) {
	super(pageActivity, dialogCaptionTextId, (byte) 0);
	this.sectionView = sectionView;
    }

    @Override
    public final void onCancel() {
	Logger2 logger2 = SectionView.LOG;
	// The dialog is dismissed before clearDialog runs and the pages reload.
	SectionDialog.this.dismiss();
	SectionView.clearDialog(sectionView);
	sectionView.reloadPages();
	logger2 = SectionView.LOG;
	
    }

}
