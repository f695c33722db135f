package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flipboard.app.DimenIds;
import flipboard.app.DrawableIds;
import flipboard.gui.flipper.FlipContainer;
import flipboard.config.Story;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.AndroidUtil;
import flipboard.util.DrawerEventCallback;
import flipboard.util.Logger2;
import flipboard.util.Scalable;
import flipboard.util.ScaleAnimator;
import flipboard.util.StringFormat;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tile of the TOC grid; handles scaling, editing and swapping of its pages.
 */
public class TileContainer extends ViewGroup implements View.OnClickListener,
		EditableItem, Scalable, DrawerEventCallback {	

	private static Logger2 log = TOCPage.log;

	static final int[] tileResIds = { DrawableIds.mag_pattern1,
			DrawableIds.mag_pattern2, DrawableIds.mag_pattern3,
			DrawableIds.mag_pattern4, DrawableIds.mag_pattern5 };

	private static OnLongClickListener longClickListener = new TileLongClickListener();

	private static int rotationIndex;

	private TileHandler gridView;

	protected FeedCardView currentPage;
	protected FeedCardView nextPage;
	protected boolean attached;
	protected ImageView removeButton;

	// data
	protected Section tocItem;
	protected Story contentSource;

	private boolean orphan;
	private DragState state = DragState.normal;
	private int tocIndex = -1;
	private float scale = 1.0f;
	private boolean drawingScaled;
	/**
	 * True while a ready next page waits to be flipped in. compareAndSet lets only one caller
	 * start a flip and only one perform it.
	 */
	private AtomicBoolean pendingFlip = new AtomicBoolean();

	TileModel model;
	MotionEvent lastTouchEvent;

	/**
	 * @return the current index into tileResIds; advances it, wrapping
	 *         around, for the next call
	 */
	public static int nextRotationIndex() {
		try {
			return rotationIndex;
		} finally {
			if (++rotationIndex >= tileResIds.length) {
				rotationIndex = 0;
			}
		}
	}

	public TileContainer(Context context, TileModel m, Section section) {
		super(context);
		model = m;
		tocIndex = -1;
		tocItem = section;
		initView();
	}

	/**
	 * Copy constructor; create duplicate view for dragging/reordering
	 * purposes.
	 * 
	 * @param other
	 *            the other tile to copy
	 */
	private TileContainer(Context context, TileModel model, TileContainer other) {
		super(context);
		this.model = model;
		tocItem = other.tocItem;
		// The duplicate copies the style index and section from the other tile's current page, so
		// other.currentPage must be set. addNextPage hands tocIndex only to the first page.
		tocIndex = other.currentPage.styleIndex;
		contentSource = other.currentPage.section;
		initView();
		// Must follow initView, because every DragState branch touches removeButton, which
		// initView creates only for editable tiles.
		setDragState(other.state, false);
	}

	protected final TOCPage getTocPage() {
		return (TOCPage) AndroidUtil.findAncestor(this, TOCPage.class);
	}

	/**
	 * The ancestor lookup is cached once it succeeds. While no TileHandler ancestor exists, this
	 * returns null and looks again on the next call.
	 */
	protected final TileHandler getGridView() {
		if (gridView == null) {
			gridView = (TileHandler) AndroidUtil.findAncestor(this,
					TileHandler.class);
		}
		return gridView;
	}

	/**
	 * @return true if this type of tile can be removed (true by default)
	 */
	protected boolean allowsRemoval() {
		return true;
	}

	@Override
	public final float getScale() {
		return scale;
	}

	@Override
	public final void setScale(float scale) {
		this.scale = scale;
		View parent = (View) getParent();
		if (parent != null) {
			// A dragged tile that sits outside a TileHandler parent invalidates nothing here.
			if (state != DragState.dragging || parent instanceof TileHandler) {
				int w = getWidth();
				int h = getHeight();
				int cx = getLeft() + w / 2;
				int cy = getTop() + h / 2;
				// add 0.5 for rounding
				int sw = (int) (w * scale + 0.5);
				int sh = (int) (h * scale + 0.5);
				// The dirty rect extends left and up by the remove button's size because that
				// button hangs past the top-left corner. E.g. w=200, scale=0.9 gives sw=180, so x
				// runs from cx-90-buttonWidth to cx+90.
				parent.invalidate(
						cx - sw / 2 - removeButton.getWidth(),
						cy - sh / 2 - removeButton.getHeight(),
						cx + sw / 2,
						cy + sh / 2);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// drawScaled has already scaled the canvas, so scaling again here would apply the scale
		// twice.
		if (scale != 1.0f && !drawingScaled) {
			canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
		}
		super.onDraw(canvas);
	}

	/**
	 * The remove button, which hangs past the tile's top-left corner; a screenshot makes room for it.
	 */
	public final View getExtraView() {
		return removeButton;
	}

	/**
	 * Lays the remove button out if it never was, so its size counts in the screenshot.
	 */
	public final void prepareForScreenshot() {
		if (removeButton.getWidth() == 0 || removeButton.getHeight() == 0) {
			removeButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			removeButton.layout(0, 0, removeButton.getMeasuredWidth(), removeButton.getMeasuredHeight());
		}
	}

	/**
	 * Scale and draw the whole tile, including X button
	 */
	public final void drawScaled(Canvas canvas) {
		// The finally block resets the flag even if draw throws, so later onDraw calls scale
		// again.
		drawingScaled = true;
		try {
			// Scaling around the button's centre and shifting by about half the button brings the
			// X, laid out at negative coordinates, inside the canvas.
			canvas.scale(scale, scale, removeButton.getWidth() / 2,
					removeButton.getHeight() / 2);
			canvas.translate((removeButton.getWidth() * scale) / 2, removeButton.getHeight() / 2);
			draw(canvas);
		} finally {
			drawingScaled = false;
		}
	}

	@Override
	public String toString() {
		return StringFormat.format("TileContainer[%s: state=%s, scale=%s, pendingFlip=%s]",
				tocItem.getTitle(), state, scale, pendingFlip.get());
	}

	@Override
	public final View getEditView(boolean clickable) {
		TileContainer t = new TileContainer(getContext(), model, this);
		// A non-clickable copy drops the click listeners of both the tile and its X.
		if (!clickable) {
			t.setOnClickListener(null);
			t.removeButton.setOnClickListener(null);
		}
		return t;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public final void setDragState(DragState state, boolean animate) {
		// Setting the same state again is a no-op and restarts no animation.
		if (this.state != state) {
			this.state = state;
			int duration = animate ? 350 : 0;
			switch (state) {
			case editing:
				removeButton.setVisibility(View.VISIBLE);
				// Pages are added after the X, so bringToFront keeps the X above them in child
				// order.
				removeButton.bringToFront();
				new ScaleAnimator(this, 0.9f, duration);
				break;
			case dragging:
				removeButton.setVisibility(View.VISIBLE);
				removeButton.bringToFront();
				new ScaleAnimator(this, 1.1f, duration);
				break;
			default:
				// Every state other than editing and dragging returns the tile to full size and
				// hides the X.
				new ScaleAnimator(this, 1.0f, duration);
				removeButton.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * Initializes the view; loads data, sets event listeners, etc.
	 */
	private void initView() {
		// Clipping is off because the X is laid out partly outside the tile. willNotDraw is
		// cleared so onDraw runs and applies the scale.
		setClipChildren(false);
		setWillNotDraw(false);

		// The copy constructor may already have set contentSource.
		if (contentSource == null) {
			resolveContentSource();
		}

		addNextPage();

		currentPage.imageView.setBusy(tocItem.isLoading());

		// Only editable tiles get a long-press listener and an X. TOCCoverContainer returns false,
		// so its removeButton stays null.
		if (isEditable()) {
			setOnLongClickListener(longClickListener);

			removeButton = new ImageView(getContext());
			removeButton.setImageResource(DrawableIds.remove_button);
			LayoutParams rParams = new LayoutParams(removeButton.getDrawable()
					.getIntrinsicWidth(), removeButton.getDrawable()
					.getIntrinsicHeight());
			removeButton.setLayoutParams(rParams);
			removeButton.setOnClickListener(new TileRemoveClickListener(this));
			removeButton.setVisibility(View.INVISIBLE);
			addView(removeButton);
		}
		setOnClickListener(this);
	}

	/**
	 * Sets the content source based on type and the current section
	 */
	private void resolveContentSource() {
		MainApp app = MainApp.instance;
		// A cover section uses the session if one exists and otherwise the section's cover story.
		// contentSource may end up null.
		if (tocItem.isCoverStories() && app.getSession() != null) {
			contentSource = app.getSession();
		} else {
			contentSource = tocItem.getTocItem();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Kept so onClick can test whether the tap landed on the X.
		lastTouchEvent = ev;
		return super.dispatchTouchEvent(ev);
	}

	// (from View.OnClickListener)
	@Override
	public void onClick(View v) {
		final TileHandler handler = getGridView();
		if (handler.isEditing()) {
			int x = (int) lastTouchEvent.getX();
			int y = (int) lastTouchEvent.getY();
			// Taps within the button's width and height from the tile's top-left corner go to the
			// X.
			if (removeButton != null && x < removeButton.getWidth()
					&& y < removeButton.getHeight()) {
				removeButton.performClick();
			} else {
				handler.onTileTapped();
			}
		} else {
			if (!MainApp.instance.isTouchDragging()) {
				v.performHapticFeedback(1);
				Context ctx = getContext();
				ctx.startActivity(tocItem.getVisitIntent(ctx));
			}
		}
	}

	// (from View)
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Both pages take the tile's own specs and fill it. The X is measured exactly at its
		// drawable's intrinsic size.
		if (currentPage != null) {
			currentPage.measure(widthSpec, heightSpec);
		}

		if (nextPage != null) {
			nextPage.measure(widthSpec, heightSpec);
		}

		if (removeButton != null) {
			int w = removeButton.getDrawable().getIntrinsicWidth();
			int h = removeButton.getDrawable().getIntrinsicHeight();
			removeButton.measure(MeasureSpec.makeMeasureSpec(w,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h,
					MeasureSpec.EXACTLY));
		}

		setMeasuredDimension(MeasureSpec.getSize(widthSpec),
				MeasureSpec.getSize(heightSpec));
	}

	// (from View)
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (currentPage != null) {
			currentPage.layout(0, 0, r - l, b - t);
		}

		if (nextPage != null) {
			nextPage.layout(0, 0, r - l, b - t);
		}

		// layout remove button to cover the top-left corner of the view
		if (removeButton != null) {
			int width = removeButton.getDrawable().getIntrinsicWidth();
			int height = removeButton.getDrawable().getIntrinsicHeight();
			// The X is centred on the tile's corner. E.g. a 40x40 drawable lands at
			// (-20,-20)-(20,20).
			int x = -width / 2;
			int y = -height / 2;
			removeButton.layout(x, y, x + width, y + height);
			/**
			 * Expands the touch area of the remove button.
			 * The tileRemoveClick listener will still fire if 
			 * the user taps within these expanded bounds.
			 */
			final int TOUCH_SLOP = getResources().getDimensionPixelSize(DimenIds.remove_button_touch_padding);
			// Posted so the button's hit rect is read after this layout. A new delegate is posted
			// on every layout.
			post(new TouchDelegateRunnable(this, TOUCH_SLOP));
		}
	}

	// (from DrawerEventCallback)
	@Override
	public void onEvent(Object object, Object arg1, Object arg2) {
		// The untyped callback requires a Section and a SectionEvent.
		onTocEvent((Section) object, (SectionEvent) arg1, arg2);
	}

	public void onTocEvent(Section section, SectionEvent event, Object arg) {
		switch (event) {
		case IN_PROGRESS:
			// Both events touch views, so they run on the main thread.
			MainApp.instance.runOnMainThread(new ProgressRunnable(this, arg));
			break;
		case NEW_TOC_ITEM:
			MainApp.instance.runOnMainThread(new TileRefreshRunnable(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Refresh the content source; rebind the current page if there is none,
	 * or add a new page if it changed.
	 */
	final void refreshContent() {
		// Identity comparison: a new page is added only when a different object resolves. A null
		// source rebinds the current page instead, so currentPage must be set.
		Story previousContentSource = contentSource;
		resolveContentSource();

		if (contentSource == null) {
			currentPage.bindData();
		} else if (previousContentSource != contentSource) {
			// a page is added if the content source is different from before
			addNextPage();
		}
	}

	// (from View)
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// orphan is remembered so that detach removes the listener only when attach added it.
		orphan = getTocPage() == null;
		if (!orphan) {
			tocItem.addObserver(this);
			refreshContent();
			currentPage.imageView.setBusy(tocItem.isLoading());
		}
		attached = true;
	}

	// (from View)
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!orphan) {
			tocItem.removeObserver(this);
		}
		attached = false;
	}

	/**
	 * Called when nextPage fetches data. If there is no current page (the first
	 * page of the tile), immediately show this view; otherwise, register a
	 * flipping callback.
	 * 
	 * @param v
	 *            the next page
	 */
	public final void onNextPageReady(final FeedCardView v) {
		// Ignores stale callbacks from a page that a later addNextPage has already replaced.
		if (v != nextPage) {
			return;
		}

		if (currentPage == null || currentPage.section == null) {
			// this is the first page, show it immediately
			MainApp.instance.runOnMainThread(new SwapViewRunnable(this, v));

		} else {
			// this page is ready to flip; flipPage() only flips while the
			// grid is idle
			if (pendingFlip.compareAndSet(false, true)) {
				flipPage();
			}
		}
	}

	/**
	 * If a flip is pending and the grid is not being edited, try the flip
	 * again after a short delay.
	 */
	final void checkPendingFlip() {
		final boolean currentlyFlipping = pendingFlip.get();
		// Retries only while a flip is pending and editing is over. flipPage still rechecks every
		// condition.
		if (currentlyFlipping && !getGridView().isEditing()) {
			if (log.isEnabled()) {
				TOCPage tocPage = getTocPage();
				Object[] logArgs = { currentlyFlipping, tocPage.currentPage,
						FlipContainer.isInFlippable(tocPage) };
			}
			MainApp.instance.postRunnableDelayed(350, new PendingFlipRunnable(this));
		}
	}

	final void flipPage() {
		TOCPage tocPage = getTocPage();
		// A flip needs a flippable TOCPage, no editing and no pending grid items. Otherwise
		// pendingFlip stays true for checkPendingFlip.
		boolean flippable = (tocPage != null) ? FlipContainer.isInFlippable(tocPage) : false;
		if (flippable) {
			TileHandler handler = getGridView();
			if (handler.isEditing() || handler.getPendingCount() > 0) {
				flippable = false;
			}
		}

		// If we delayed, check again so that pendingFlip is atomically checked
		// and set to false by only one thread.
		if (flippable && pendingFlip.compareAndSet(true, false)) {
			// Both pages are captured before posting. If newPage is null, the flag is already
			// cleared and nothing flips.
			final FeedCardView oldPage = currentPage;
			final FeedCardView newPage = nextPage;
			if (newPage != null) {
				MainApp.instance.runOnMainThread(new FlipRunnable(this, oldPage, newPage));
			}
		}
	}

	protected FeedCardView createPage() {
		return new FeedCardView(this, this, tocIndex);
	}

	/**
	 * Add the next page of content in this grid tile
	 */
	private void addNextPage() {
		FeedCardView newView = createPage();
		// reset tocIndex so only the first page uses the copied index
		tocIndex = -1;
		// Hidden until a swap or a flip shows it.
		newView.setVisibility(View.INVISIBLE);
		addView(newView);

		// remove the old page if it hasn't been shown yet
		if (nextPage != null) {
			// Replaces a next page that was never shown.
			removeView(nextPage);
		}

		nextPage = newView;

		if (currentPage == null) {
			onNextPageReady(newView);
		}
	}

	/**
	 * @return the tile's remove button
	 */
	public final View getRemoveButton() {
		return removeButton;
	}
}
