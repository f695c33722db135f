/*
 * Contract for grid children that DragController can drag, copy and restyle.
 */
package flipboard.gui;

import android.view.View;

public interface EditableItem {
    View getEditView(boolean z);

    boolean isEditable();

    void setDragState(DragState dragState, boolean z);
}
