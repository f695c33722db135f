/*
 * Handles a tap on one category button: after haptic feedback it toggles the category in the
 * hosting FirstRunActivity and restyles the button and label with the selection state that toggle
 * returns. The grid's context must be that activity.
 */
package flipboard.gui.firstrun;

import android.view.View;
import android.widget.TextView;

import flipboard.activities.FirstRunActivity;
import flipboard.config.Category;

final class CategoryClickListener implements View.OnClickListener {
   final SelectCategoriesGrid grid;
   final Category category;
   final View button;
   final TextView label;

   CategoryClickListener(SelectCategoriesGrid grid, Category category, View button, TextView label) {
      this.grid = grid;
      this.category = category;
      this.button = button;
      this.label = label;
   }

   @Override
   public final void onClick(View v) {
      this.grid.performHapticFeedback(1);
      FirstRunActivity activity = (FirstRunActivity)this.grid.getContext();
      boolean selected = activity.toggleSelection(this.category);
      this.grid.styleCategory(this.button, this.label, this.category, selected);
   }
}
