/*
 * Applies a state value to the section. Boolean TRUE shows the pager's no-content state when no
 * dialog is open or there are no pages. Any other value dismisses and clears an open dialog.
 */
package flipboard.gui;

final class UpdateStateRunnable implements Runnable {
    final SectionView sectionView;
    final Object value;
    
    UpdateStateRunnable(SectionView _v, Object _value) {
	this.sectionView = _v;
	this.value = _value;
    }
    
    @Override
    public final void run() {
	if (Boolean.TRUE.equals(value)) {
	    if (sectionView.dialog == null || sectionView.pages.size() == 0) sectionView.pager.showNoContent();
	} else if (sectionView.dialog != null) {
	    sectionView.dialog.dismiss();
	    SectionView.clearDialog(sectionView);
	}
    }

}
