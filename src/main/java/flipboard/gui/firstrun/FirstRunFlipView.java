/*
 * Runs the first-run flip sequence: an intro page, a sign-in page, then category pages of up to
 * nine choices each. Until the user first touches or flips, or the view detaches, FlipTask
 * auto-flips a teaser on the shared MainApp timer, one second after construction and then every
 * five seconds. The userInteracted flag stops it and its swipes. While page 0 is current and
 * rendering runs, HintToastTask shows a swipe hint every 14 seconds.
 */
package flipboard.gui.firstrun;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import flipboard.analytics.UsageEvent;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.config.Category;
import flipboard.config.CategoryGroup;
import flipboard.gui.FLTextView;
import flipboard.gui.flipper.FlipContainer;
import flipboard.gui.flipper.FlipDirection;
import flipboard.gui.flipper.Page;
import flipboard.gui.flipper.BitmapHolder;
import flipboard.json.JsonObject;
import flipboard.service.MainApp;
import flipboard.util.Compression;
import flipboard.util.StringFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class FirstRunFlipView extends FlipContainer { 
   private static final int PAGE_CAPACITY = 9;
   private static final long HINT_INTERVAL = 14000L;

   private final TimerTask flipTask;
   /**
    * Volatile so the unlocked null checks in updateHintTimer and cancelHintTimer see changes made
    * under the lock by other threads.
    */
   private volatile TimerTask hintTask;
   /**
    * Read from the timer thread by FlipTask and SwipeTask, which stop once it is true.
    */
   volatile boolean userInteracted = false;
   final Timer timer;
   private List nextButtons;

   public FirstRunFlipView(Context context) {
      super(context);
      this.timer = MainApp.instance.timer;
      this.nextButtons = new ArrayList();
      this.vibrateOnEdge = false;
      this.addFlippableAt(-1, inflate(context, LayoutIds.first_run_intro, null));
      View signInView = inflate(context, LayoutIds.first_run_sign_in, null);
      this.addFlippableAt(-1, signInView);
      this.flipTask = new FlipTask(this);
      this.timer.schedule(this.flipTask, 1000L, 5000L);
      this.updateHintTimer();
      signInView.findViewById(ViewIds.skip_signin_button).setOnClickListener(new SkipClickListener(this));
      signInView.findViewById(ViewIds.sign_in_button).setOnClickListener(new SignInClickListener(this, context));
      this.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
   }

   public final void loadCategories(CategoryGroup child) {
      if(child != null) {
         // pageCount rounds up: 20 categories give 3 pages holding 9, 9 and 2, and each header
         // gets its page number and this count. An empty list adds no pages.
         int pageCount = (int)Math.ceil((double)child.sectionsToChooseFrom.size() / (double)PAGE_CAPACITY);
         int pageIndex = 0;
         SelectCategoriesGrid grid = null;

         Category category;
         // The update clause adds each category after the body runs, so category 0 always creates
         // grid before it is used; categories 0, 9, 18 and so on each start a new page with its
         // own grid and forward button.
         for(Iterator iterator = child.sectionsToChooseFrom.iterator(); iterator.hasNext(); grid.addCategory(category)) {
            category = (Category)iterator.next();
            if(pageIndex % PAGE_CAPACITY == 0) {
               View stacker = inflate(this.getContext(), LayoutIds.first_run_categories_page, null);
               this.addFlippableAt(-1, stacker);
               ((FLTextView)stacker.findViewById(ViewIds.choose_your_flavors)).setText(StringFormat.format(getResources().getString(StringIds.choose_your_flavors), new Object[]{Integer.valueOf(pageIndex / PAGE_CAPACITY + 1), Integer.valueOf(pageCount)}));
               grid = (SelectCategoriesGrid)stacker.findViewById(ViewIds.categories_grid);
               this.nextButtons.add((Button)stacker.findViewById(ViewIds.flip_forward_button));
            }

            ++pageIndex;
         }

      }
   }

   @Override
   public final void bindPage(int index) {
      super.bindPage(index);
      // Binding a page counts as interaction, so the teaser flips stop for good.
      this.flipTask.cancel();
      this.userInteracted = true;
   }

   private void updateHintTimer() {
      if(this.getCurrentPage() == 0) {
         if(this.hintTask == null) {
            synchronized(this) {
               // Checked again under the view's lock so concurrent calls schedule at most one hint
               // task.
               if(this.getCurrentPage() == 0 && this.hintTask == null) {
                  this.hintTask = new HintToastTask(this);
                  this.timer.schedule(this.hintTask, HINT_INTERVAL, HINT_INTERVAL);
               }
            }
         }
      } else {
         this.cancelHintTimer();
      }

   }

   private void cancelHintTimer() {
      if(this.hintTask != null) {
         synchronized(this) {
            if(this.hintTask != null) {
               this.hintTask.cancel();
               this.hintTask = null;
            }
         }
      }

   }

   @Override
   public final void onFlipStarted(FlipDirection direction) {
      // Logs the current page and two counters, then rechecks the hint timer so it runs only while
      // the current page is 0.
      JsonObject attrs = new JsonObject();
      attrs.put("currentViewIndex", Integer.valueOf(this.currentPage));
      attrs.put("pageCount", Integer.valueOf(this.pageLayer));
      attrs.put("flipCount", Integer.valueOf(this.lastFlipIndex));
      UsageEvent.sendEvent("FirstRun FlipForward", attrs);
      super.onFlipStarted(direction);
      this.updateHintTimer();
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent e) {
      // Only the first touch gets here: it cancels auto-flip and measures the touch from the
      // centre, along Y when vertical and along X otherwise, clamped to half the view.
      if(!this.userInteracted) {
         this.userInteracted = true;
         this.flipTask.cancel();
         float translation;
         float screenDimen;
         if(this.vertical) {
            screenDimen = (float)(this.height / 2);
            translation = e.getY();
         } else {
            screenDimen = (float)(this.width / 2);
            translation = e.getX();
         }

         translation = Compression.clamp(translation - screenDimen, -screenDimen, screenDimen);
         // The pivot stays at least a quarter of the view away from the centre and residualOffset
         // keeps the rest; on an 800-wide view a touch at x=500 gives translation 100, pivot 200
         // and residual -100, while x=50 gives -350, -350 and 0.
         if(translation >= 0.0F) {
            this.pivotOffset = Math.max(translation, screenDimen / 2.0F);
         } else {
            this.pivotOffset = Math.min(translation, screenDimen / -2.0F);
         }

         this.residualOffset = translation - this.pivotOffset;
      }

      return super.onInterceptTouchEvent(e);
   }

   @Override
   protected final synchronized void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Stopping both tasks and setting userInteracted here also makes any running SwipeTask
      // cancel itself on its next tick.
      this.flipTask.cancel();
      this.cancelHintTimer();
      this.userInteracted = true;
   }

   @Override
   public final void resumeRendering() {
      super.resumeRendering();
      // The hint timer runs only while rendering does.
      this.updateHintTimer();
   }

   @Override
   public final void pauseRendering() {
      super.pauseRendering();
      this.cancelHintTimer();
   }

   public final void setButtonsEnabled(boolean enabled) {
      Iterator iterator = this.nextButtons.iterator();

      while(iterator.hasNext()) {
         Button nextButton = (Button)iterator.next();
         nextButton.setEnabled(enabled);
      }

   }

   public final void markInteracted() {
      this.userInteracted = true;
   }

   /**
    * Let FlipTask start a flip and fetch the first two pages' contents.
    */
   static Page startAutoFlip(FirstRunFlipView flipView, FlipDirection direction) {
      return flipView.startFlip(direction, 0.0F, 0.0F);
   }

   static BitmapHolder getFirstPageContent(FirstRunFlipView flipView) {
      return flipView.getPageContent(0);
   }

   static BitmapHolder getSecondPageContent(FirstRunFlipView flipView) {
      return flipView.getPageContent(1);
   }
}
