/*
 * Builds one page of category buttons and keeps their look in step with the activity's selection.
 * addCategory inflates a button, sets its icon and title, styles it from isSelected and attaches a
 * CategoryClickListener that restyles it on each tap. onMeasure and onLayout size the buttons as
 * equal squares in a 3x3 grid fitted to the smaller side of the view. The context must be
 * FirstRunActivity.
 */
package flipboard.gui.firstrun;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.activities.FirstRunActivity;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.config.Category;

public class SelectCategoriesGrid extends LinearLayout {
   public SelectCategoriesGrid(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public final void addCategory(Category category) {
      View view = inflate(getContext(), LayoutIds.category_button, null);

      ImageView imageView = (ImageView)view.findViewById(ViewIds.category_icon);
      // Fills in missing image names from maskImageName and stores them on the category, so
      // styleCategory can rely on them later. maskImageName must be non-null whenever either name is
      // missing.
      if(category.selectedImageName == null) {
         category.selectedImageName = category.maskImageName.replace("mask", "active");
      }

      if(category.unselectedImageName == null) {
         category.unselectedImageName = category.maskImageName.replace("mask", "default");
      }

      // Image names become drawable names by turning '-' into '_' and dropping the last four
      // characters, so "news-default.png" gives "news_default". The replacement keeps the length,
      // so the substring bound stays valid. An unknown name yields identifier 0.
      String imageName = category.unselectedImageName.replaceAll("-", "_").substring(0, category.unselectedImageName.length() - 4);
      int identifier = this.getResources().getIdentifier(imageName, "drawable", this.getContext().getPackageName());
      imageView.setImageResource(identifier);
      FirstRunActivity activity = (FirstRunActivity)getContext();
      TextView categoryName = (TextView)view.findViewById(ViewIds.category_name);
      categoryName.setText(activity.getCategoryTitle(category.title));
      this.addView(view);
      // Styled after addView so the button starts in the state the activity already holds for this
      // category.
      this.styleCategory(view, categoryName, category, activity.isSelected(category));
      view.setOnClickListener(new CategoryClickListener(this, category, view, categoryName));
   }

   /**
    * Called for the initial state and on every tap; it swaps background, text colour and icon
    * together so all three match selected. It relies on the image names addCategory filled in.
    */
   final void styleCategory(View button, TextView label, Category category, boolean selected) {
      Resources resources = this.getContext().getResources();
      if(selected) {
         button.setBackgroundDrawable(resources.getDrawable(DrawableIds.selected_category_button));
         label.setTextColor(resources.getColor(ColorIds.selected_category_text));
      } else {
         button.setBackgroundDrawable(resources.getDrawable(DrawableIds.unselected_category_button));
         label.setTextColor(resources.getColor(ColorIds.unselected_category_text));
      }

      ImageView image = (ImageView)button.findViewById(ViewIds.category_icon);
      String drawableName = selected ? category.selectedImageName.replaceAll("-", "_").substring(0, category.selectedImageName.length() - 4)
            : category.unselectedImageName.replaceAll("-", "_").substring(0, category.unselectedImageName.length() - 4);
      int identifier = this.getResources().getIdentifier(drawableName, "drawable", this.getContext().getPackageName());
      image.setImageResource(identifier);
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int size;
      // Both sizes are read from the specs regardless of mode. The smaller one bounds a square,
      // and each child gets exactly a third of it less the gaps, so 620 gives 200 x 200 children.
      int modeWidth = MeasureSpec.getSize(widthMeasureSpec);
      int modeHeight = MeasureSpec.getSize(heightMeasureSpec);
      if(modeWidth < modeHeight) {
         size = modeWidth;
      } else {
         size = modeHeight;
      }

      int childCount = this.getChildCount();
      int childSpecWidth = MeasureSpec.makeMeasureSpec((size - OFFSET) / NUM_COLS, MeasureSpec.EXACTLY);
      int childSpecHeight = MeasureSpec.makeMeasureSpec((size - OFFSET) / NUM_ROWS, MeasureSpec.EXACTLY);

      for(int i = 0; i < childCount; ++i) {
         View child = this.getChildAt(i);
         child.measure(childSpecWidth, childSpecHeight);
      }

   }

   // Lays the children out as a centered 3x3 grid of square cells.
   @Override
   public void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      int childCount = this.getChildCount();
      int innerWidth = r - l;
      int innerHeight = b - t;
      int cellDimen;
      if(innerWidth < innerHeight) {
         cellDimen = innerWidth;
      } else {
         cellDimen = innerHeight;
      }

      int offsetX;
      if(innerWidth > cellDimen) {
         offsetX = (innerWidth - cellDimen) / 2;
      } else {
         offsetX = 0;
      }

      int offsetY;
      if(innerHeight > cellDimen) {
         offsetY = (innerHeight - cellDimen) / 2;
      } else {
         offsetY = 0;
      }

      // Buttons sit 10 px apart, so three of them fill the square: with cellDimen 620, buttonDimen
      // is 200 and the lefts are offsetX, offsetX+210 and offsetX+420. A 700 x 620 view centres
      // this with offsetX 40.
      int buttonDimen = (cellDimen - OFFSET) / NUM_COLS;

      for(int i = 0; i < childCount; ++i) {
         int c = i % NUM_ROWS;
         int r1 = i / NUM_ROWS;
         int left = offsetX + c * (buttonDimen + 10);
         int top = offsetY + r1 * (buttonDimen + 10);
         View child = this.getChildAt(i);
         child.layout(left, top, left + buttonDimen, top + buttonDimen);
      }

   }

   private static final int OFFSET = 20;
   private static final int NUM_COLS = 3;
   private static final int NUM_ROWS = 3;
}
