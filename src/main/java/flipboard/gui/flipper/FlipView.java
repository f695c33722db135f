/*
 * Turns touch drags and programmatic requests into page-flip angles for a container that hosts a
 * GLSurfaceView drawn by a FlipRenderer. Touch events first reach handleTouch, which binds
 * neighbouring page bitmaps and, once a drag along the flip axis passes the touch slop, calls
 * prepareFlip to lock the outgoing page and clear flipReady. While flipReady is false,
 * onTouchEvent maps the finger position to an angle through acos and hands the release velocity to
 * the Page. flipNext, flipPrevious and returnToStart move currentPage one step at a time through
 * startAutoFlip. activePages counts locked pages, and releasePage calls onFlipFinished when the
 * count reaches zero, while pauseRendering and resumeRendering recycle bitmaps or mark them for
 * re-upload under the renderer lock.
 */
package flipboard.gui.flipper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.ContainerView;
import flipboard.service.MainApp;
import flipboard.util.Compression;
import flipboard.util.Logger2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base class used for flipping views.
 */
public abstract class FlipView
extends ContainerView
implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public static final Logger2 logger = Logger2.getLogger("flipper");

    /**
     * Index of the page on screen; animateToPage moves it by one for each auto flip, and a
     * PREVIOUS flip acts on the page at currentPage - 1.
     */
    public int currentPage;
    /**
     * Scaled platform touch slop in pixels; a drag along the flip axis must exceed it to start a
     * flip, and a drag across the axis must exceed ten times it before the gesture is ignored.
     */
    protected final int touchSlop;

    protected GLSurfaceView glView;

    protected float touchDownX;
    protected float touchDownY;
    /**
     * Distance from the view centre to the pivot used when mapping finger position to an angle;
     * prepareFlip keeps its magnitude at least a quarter of the view's size along the flip axis.
     */
    protected float pivotOffset;
    /**
     * pivotOffset plus residualOffset equals the clamped touch offset, so this is zero when the
     * touch lay farther from the centre than the quarter point and nonzero otherwise.
     */
    protected float residualOffset;
    /**
     * Radians: a NEXT flip starts at pi and turns down toward zero, and a PREVIOUS flip starts at
     * zero and turns up; lastAngle keeps the finger angle from the last move so angleVelocity is a
     * per-event change.
     */
    protected float angle;
    protected float angleVelocity;
    protected float lastAngle;
    protected FlipDirection direction;
    protected int height;
    protected int width;
    protected boolean vertical;
    /**
     * True when the flip would go past the first or last page; onTouchEvent then damps and bounds
     * the motion and springs the page back on release.
     */
    protected boolean atEdge;
    protected boolean vibrateOnEdge = true;
    private int pageOffset;

    /**
     * False while a manual flip is being tracked; prepareFlip clears it and setAnimating restores
     * it, and onTouchEvent picks angle tracking or handleTouch on its value.
     */
    protected boolean flipReady = true;
    protected boolean animating;
    /**
     * Once set, onTouchEvent swallows every event until ACTION_UP clears it.
     */
    private boolean touchIgnored;
    protected boolean paused;
    /**
     * Number of pages locked by prepareFlip and not yet given back through releasePage.
     */
    protected AtomicInteger activePages = new AtomicInteger();
    /**
     * postDeferredRender does nothing until 500 ms after this time.
     */
    protected long resumeTime;
    public int lastFlipIndex;
    public int pageLayer;
    public FlipRenderer renderer;

    @SuppressWarnings("static-access")
    public FlipView(Context context) {
        super(context);

        ((FlipboardActivity)context).setTransition(this);

        glView = new GLSurfaceView(context);
        renderer = new FlipRenderer(this, context);

        // RGBA at 8 bits per channel with a 16-bit depth buffer and no stencil buffer.
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        // Puts the GL surface above the window so it draws over sibling views.
        glView.setZOrderOnTop(true);

        glView.setRenderer(renderer);
        // Frames are drawn only on request, which is why the flip paths call glView.requestRender
        // after they change a page.
        glView.setRenderMode(glView.RENDERMODE_WHEN_DIRTY);

        // Translucent surface
        glView.getHolder().setFormat(-3);

        addView(glView);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        currentPage = 0;
        pageLayer = 1;
    }

    public final int getCurrentPage() {
        return currentPage;
    }

	protected abstract int getPageCount();

	/**
	 * Null means there is no page in that direction; flipNext and flipPrevious then refuse, while
	 * a drag still starts a flip that is damped as an edge flip.
	 */
	protected abstract View getNextPage();

	protected abstract View getPreviousPage();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true once a flip starts or a gesture is ignored, so child views stop receiving
        // the rest of the gesture.
        return handleTouch(ev);
    }

    /**
     * A page counts as ready for binding only while its needsUpload flag is set; resumeRendering
     * sets that flag on every page.
     */
    protected boolean isPageReady(Page page, int index) {
        return page.needsUpload;
    }

	/**
	 * ACTION_DOWN only records the start point, and each later move is measured from it; the
	 * method returns true when a flip starts or a cross-axis drag is ignored, and false when there
	 * is no current page or no ScreenshotPool yet.
	 */
	private boolean handleTouch(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        Page page = renderer.getPage(currentPage);
        if (page == null || ScreenshotPool.instance == null) {
            return false;
        }

        boolean handled = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                touchDownX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float yDelta = 0;
                float xDelta = 0;
                // yDelta always measures along the flip axis and xDelta across it. For example,
                // with a slop of 8 in vertical mode, moving from y=400 to y=390 gives yDelta 10,
                // which is greater than 8, so page currentPage + 1 is bound and a NEXT flip
                // starts.
                if (vertical) {
                    yDelta = touchDownY - event.getY();
                    xDelta = touchDownX - event.getX();
                } else {
                    yDelta = touchDownX - event.getX();
                    xDelta = touchDownY - event.getY();
                }
                // Binding happens before the cross-axis check, so the neighbouring bitmap is
                // loaded even if the gesture is then ignored.
                if (yDelta > touchSlop) {
                    // User is flipping to next page
                    bindPage(currentPage + 1);
                } else if (yDelta < -touchSlop) {
                    // User is flipping to previous page
                    bindPage(currentPage - 1);
                }

                // With a slop of 8, this takes more than 80 px of sideways movement.
                if (Math.abs(xDelta) > 10 * touchSlop) {
                    // Movement across the flip axis: cancel the children's touch and ignore the gesture
                    touchIgnored = true;
                    // Sending a copy of the event with the cancel action through this view makes
                    // child views drop their touch state before the flip takes over.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(event.getAction() | MotionEvent.ACTION_CANCEL);
                    dispatchTouchEvent(cancelEvent);
                    return true;
                }

                if (yDelta > touchSlop) {
                    if (getNextPage() == null) {
                        // First or last page
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }

                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(event.getAction() | MotionEvent.ACTION_CANCEL);
                    dispatchTouchEvent(cancelEvent);
                    startFlip(FlipDirection.NEXT, event.getX(), event.getY());
                    handled = true;
                } else if (yDelta < -touchSlop) {
                    if (getPreviousPage() == null) {
                        // First or last page
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }

                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(event.getAction() | MotionEvent.ACTION_CANCEL);
                    dispatchTouchEvent(cancelEvent);
                    startFlip(FlipDirection.PREVIOUS, event.getX(), event.getY());
                    handled = true;
                }
                break;
            default:
                break;
        }
        if (handled) {
            return true;
        }

        return false;
	}

    /**
     * A jump of 20 pages animates steps 0 to 14 and steps 18 and 19, while steps 15 to 17 flip
     * without animation.
     */
    protected void animateToPage(int destinationPage) {
        int distance = Math.abs(destinationPage - currentPage);

        int i = 0;
        while (destinationPage != currentPage) {
            // Flips in the middle of a long jump are not animated.
            boolean animate = i < 15 || i >= distance - 2;
            if (currentPage > destinationPage) {
                startAutoFlip(FlipDirection.PREVIOUS, animate);
                // currentPage changes only after startAutoFlip, so prepareFlip uses the pages
                // around the old index.
                currentPage--;
            } else {
                startAutoFlip(FlipDirection.NEXT, animate);
                currentPage++;
            }
            i++;
        }
    }

    protected void onFlipFinished() {
    }

    protected void onPageSelected(int index) {
    }

    /**
     * @param index
     * @return Page bitmap or null
     */
    protected abstract BitmapHolder getPageContent(int index);

    public abstract void onFlipStarted(FlipDirection direction);

    public abstract void onFlipCommitted(FlipDirection direction);

    /**
     * onFlipFinished runs when the count drops to zero, meaning no page is still mid-flip; a
     * deferred render is posted in every case.
     */
    public final void releasePage() {
        int remaining = activePages.decrementAndGet();
        if (remaining == 0) {
            onFlipFinished();
        }
        postDeferredRender();
    }

    public final void postDeferredRender() {
        // For example, after a resume at t=1000, a call at t=1300 is skipped, while at t=1500 the
        // test 1500 < 1500 fails and the render is posted; resumeRendering schedules such a retry
        // for the end of this window.
        if (System.currentTimeMillis() < (resumeTime + 500)) {
            // Skip while the view has just resumed.
            return;
        }
        MainApp.instance.runOnMainThread(new RenderRunnable(this));
    }

    abstract void releaseDeferred();

    /**
     * Runs only when a previous page exists. From page 30, steps 15 to 27 of the walk back are not
     * animated.
     */
    public final void returnToStart() {
        if (getPreviousPage() != null) {
            bindPage(0);
            animateToPage(0);
        }
    }
	
    /**
     * Content is copied only when the renderer has the page and it still needs upload, and
     * onPageSelected runs only if content was returned; the page is returned either way, or null
     * when the renderer has no page at that index.
     */
    private Page bindPage(int index) {
		Page page = renderer.getPage(index);
		if (page != null && isPageReady(page, index)) {
            BitmapHolder content = getPageContent(index);
            if (content != null) {
                page.setBitmap(content);
                onPageSelected(index);
            }
        }
        return page;
	}

	public final void flipNext() {
        View nextPage = getNextPage();
        // A flip in the same direction may stack on pages that are still locked, but a flip the
        // other way, or one with no next page, is refused with haptic feedback.
        if ((activePages.get() != 0 && direction != FlipDirection.NEXT) || nextPage == null) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        } else {
            bindPage(currentPage);
            bindPage(currentPage + 1);
            animateToPage(currentPage + 1);
        }
	}

	public final void flipPrevious() {
		View previousPage = getPreviousPage();
		if ((activePages.get() != 0 && direction != FlipDirection.PREVIOUS) || previousPage == null) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        } else {
            bindPage(currentPage);
            bindPage(currentPage - 1);
            animateToPage(currentPage - 1);
        }
	}

	/**
	 * Passes lock=true, so prepareFlip only looks the page up without binding, because flipNext
	 * and flipPrevious have already bound both pages.
	 */
	private void startAutoFlip(FlipDirection flipDirection, boolean animate) {
		Page page = prepareFlip(flipDirection, 0, 0, true);
		if (page == null) {
            logger.warn("Cancelling auto flip, startFlip returned null. Did we auto-flip when a flip was being touched?", new Object[0]);
            return;
        }
		
		page.setAnimating(false);

        if (flipDirection == FlipDirection.NEXT) {
            // A NEXT flip starts near pi and turns down, so its velocity is negative; a PREVIOUS
            // flip starts at zero and turns up.
            angleVelocity = -0.006f;
            page.setPosition(3.1414928f);
        }
        else {
            angleVelocity = 0.006f;
            page.setPosition(0.0f);
        }
				
		animating = true;
		page.startFlip(flipDirection, false, angleVelocity, 800, animate);
	    page.flipping = true;
		
		glView.requestRender();
	}

	/*
	 * Starts a manual flip from the given touch position.
	 * */

	public final Page startFlip(FlipDirection flipDirection, float touchDownX, float touchDownY) {
		return prepareFlip(flipDirection, touchDownX, touchDownY, false);
	}

	/*
	 * Prepares the page for flipping based on the flip direction
	 * */
	
	private Page prepareFlip(FlipDirection flipDirection, float touchDownX, float touchDownY, boolean lock) {
		int idLast = -1;
		int idNext = -1;

		switch (flipDirection) {
			case NEXT: {
				idLast = currentPage;
				idNext = currentPage + 1;
				atEdge = (currentPage == getPageCount() - 1);
				lastAngle = (float) Math.PI;
                angle = lastAngle;
				break;
			}

			case PREVIOUS: {
				idLast = currentPage - 1;
				idNext = currentPage;
				atEdge = (currentPage == 0);
				angle = 0.0f;
				lastAngle = angle;
				break;
			}
		}

        Page page;
        if (lock) {
            // No need to bind again; just look the page up.
            page = renderer.getPage(idLast);
        } else {
            page = bindPage(idLast);
            bindPage(idNext);
        }

		int lastPageOffset = pageOffset;
		flipReady = false;
		
		float halfSize;
		float position;
		if (vertical) {
            // Integer division happens first, so a height of 801 gives a halfSize of 400.
            halfSize = height / 2;
			position = touchDownY;
        } else {
            halfSize = width / 2;
			position = touchDownX;
		}

		// Example with height 800 (halfSize 400): a touch at y=700 gives clamped 300, pivot 300
		// and residual 0; a touch at y=450 gives clamped 50, pivot 200 and residual -150; a touch
		// at y=100 gives pivot -300 and residual 0.
		float clamped = Compression.clamp(position - halfSize, -halfSize, halfSize);
		if (clamped >= 0.0f) {
			pivotOffset = Math.max(clamped, halfSize / 2.0f);
		} else {
			pivotOffset = Math.min(clamped, halfSize / -2.0f);
		}
		residualOffset = clamped - pivotOffset;

		direction = flipDirection;
		
		// lock the bitmaps involved
        if (!page.isLocked) {
            activePages.incrementAndGet();
            page.isLocked = true;
        }

        page.setAnimating(true);
        page.drawCount = 0;

        page.unusedTexture = lastPageOffset;
        page.isHorizontal = false;

        return page;
	}

	/**
	 * Besides storing the flag, this sets flipReady, so the next touch goes to handleTouch instead
	 * of angle tracking.
	 */
	public final void setAnimating(boolean animating) {
	    this.animating = animating;
	    flipReady = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        final float halfWidth;
        final float posOnPage;
        final float rotationDistance; // the number of pixels that the page is rotating by

        if (touchIgnored) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchIgnored = false;
            }
            return true;
        }

        if (!flipReady) {
            float currentAngle = 0.0f;

            Page page = null;

            renderer.acquireLock("onTouchEvent");
            try {
                // find page that is currently affected by touch event
                if (direction == FlipDirection.NEXT) {
                    // This matches the outgoing page that prepareFlip locked for each direction.
                    page = renderer.getPage(currentPage);
                } else {
                    page = renderer.getPage(currentPage - 1);
                }
            }
            finally {
                renderer.releaseLock();
            }

            if (page == null) {
                logger.warn("No valid page in onTouchEvent, this is probably a bug.", new Object[0]);
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == event.getAction()) {
                page.setAnimating(true);

                if (vertical) {
                    halfWidth = height / 2;
                    posOnPage = (float) event.getY();
                } else {
                    halfWidth = width / 2;
                    posOnPage = (float) event.getX();
                }
                rotationDistance = (float) (posOnPage - halfWidth);

                // Example with height 800, pivotOffset 300, residual 0 and a NEXT flip: a finger
                // at y=700 gives 0 - 300 = -300, and acos(-1) = pi; a finger at y=400 gives
                // acos(0), which is pi/2; a finger at y=100 gives acos(1), which is 0, a full
                // turn.
                float distanceToMove = pivotOffset - rotationDistance + residualOffset;

                float adjust;
                if (direction == FlipDirection.NEXT) {
                    adjust = -Math.abs(pivotOffset);
                    distanceToMove += adjust;
                } else {
                    adjust = Math.abs(pivotOffset);
                    distanceToMove += adjust;
                }

                currentAngle = (float)Math.acos(Compression.clamp(distanceToMove / Math.abs(pivotOffset), -1, 1));
            }

            if (MotionEvent.ACTION_MOVE == event.getAction()) {
                // One tenth of the previous velocity carries over to smooth jitter; a previous
                // velocity of 0.2 and a change of 0.05 give 0.07.
                angleVelocity = currentAngle - lastAngle + angleVelocity / 10.0f;

                if (atEdge) {
                    // Slow the page down at the first or last page
                    float pagesLeft;
                    if (direction == FlipDirection.PREVIOUS) {
                        // The divisor grows as the page turns further from its start, so motion
                        // stiffens near the edge; at angle 1.0 a PREVIOUS edge flip moves at 1/2.1
                        // of the finger speed.
                        pagesLeft = 1.0f + angle * 1.1f;
                    } else {
                        pagesLeft = (float)(4.455751918948772D - angle);
                    }

                    angleVelocity /= pagesLeft;
                }

                // Away from an edge, a move of more than 0.5 rad in one event counts as a fling:
                // the release block below runs at once, and the rest of the gesture is swallowed.
                touchIgnored = (!atEdge && (angleVelocity > 0.5f || angleVelocity < -0.5f));

                angleVelocity = Compression.clamp(angleVelocity, -0.5f, 0.5f);
                angle += angleVelocity;

                // At an edge, the angle is held on its side of a fixed bound, so the page cannot
                // turn over.
                if (atEdge) {
                    if (direction == FlipDirection.NEXT) {
                        angle = (float) Math.max(angle, 1.7453292519943295D);
                    } else {
                        angle = (float) Math.min(angle, 1.427996660722633D);
                    }
                }

                page.setPosition(angle);
                // This stores the raw finger angle, not the smoothed page angle, so the next
                // velocity is a finger-to-finger difference.
                lastAngle = currentAngle;
            }

            if (touchIgnored || MotionEvent.ACTION_UP == event.getAction()) {
                // At an edge, the velocity is forced back toward the start angle: positive toward
                // pi for NEXT and negative toward zero for PREVIOUS.
                if (atEdge) {
                    // First or last page
                    if (direction == FlipDirection.NEXT) {
                        angleVelocity = 0.1f;
                    } else {
                        angleVelocity = -0.1f;
                        if (vibrateOnEdge && vertical && angle > 1.0f) {
                            hapticFeedback();
                        }
                    }
                }

                page.startFlip(direction, angleVelocity);
                page.setAnimating(false);
                glView.requestRender();
            }
        } else {
            handleTouch(event);
        }

        return true;
    }

    protected void hapticFeedback() {
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharedPreferences preferences = MainApp.instance.prefs;
        preferences.registerOnSharedPreferenceChangeListener(this);
        int orientation = preferences.getInt("flip_orientation", 0);
        if (2 == orientation) {
            vertical = height > width;
        } else {
            vertical = !(1 == orientation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SharedPreferences preferences = MainApp.instance.prefs;
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        // Here a value of 2 is treated like 0, which gives vertical flips.
        vertical = !(1 == preferences.getInt("flip_orientation", 0));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        int orientation = MainApp.instance.prefs.getInt("flip_orientation", 0);
        if (2 == orientation) {
            vertical = height > width;
        } else {
            vertical = !(1 == orientation);
        }
    }

    public final int getPageIndex() {
        return currentPage;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            int width = right - left;
            int height = bottom - top;

            glView.layout(0, 0, width, height);

            // Orientation 2 decides from the previous size
            int flipOrientation = MainApp.instance.prefs.getInt("flip_orientation", 0);
            if (2 == flipOrientation) {
                vertical = this.height > this.width;
            } else {
                vertical = !(1 == flipOrientation);
            }

            // The width and height fields are updated only here, so before the first layout they
            // are 0, and orientation 2 then gives horizontal because 0 > 0 is false.
            if (this.height != height || this.width != width || ScreenshotPool.instance == null) {

                this.width = width;
                this.height = height;

                if (ScreenshotPool.instance != null) {
                    ScreenshotPool.instance.resize(this.width, this.height);
                } else {
                    ScreenshotPool.init(this.width, this.height);
                }
            }

            renderer.onSizeChanged();
        }

        if (ScreenshotPool.instance != null) {
            ScreenshotPool.instance.refillPool();
        }
    }

    public final int getActivePages() {
        return activePages.get();
    }

    /**
     * Covers the start book end as index -1, then pages 0 to getPageCount() - 1, then the end book
     * end under renderer.getPageCount().
     */
    public final void dumpState() {
        Page startBookEndPage = renderer.getStartBookEnd();
        logPage(-1, startBookEndPage);

        String message = "Renderer noBitmaps: " + renderer.noBitmaps;

        for (int i = 0; i < getPageCount(); i++) {
            Page p = renderer.getPage(i);
            logPage(i, p);
        }

        Page endPage = renderer.getEndBookEnd();
        logPage(renderer.getPageCount(), endPage);
    }

    /**
     * Collects index, angle, lock, animation, upload and texture state, page size and neighbour
     * indexes, using "none" for a missing neighbour.
     */
    private static void logPage(int i, Page page) {
        Page next = page.getNextPage();
        Page prev = page.getPreviousPage();
        Object[] fields = new Object[] {
                i, page.index, page.getPosition(), page.isLocked, page.isAnimating(),
                page.useViewport, page.needsUpload, page.textureId[0],
                (next != null ? Integer.valueOf(next.index) : "none"),
                (prev != null ? Integer.valueOf(prev.index) : "none"),
                page.getPageWidth(), page.getPageHeight()
        };
    }

    public final void requestRender2() {
        glView.requestRender();
    }

    /**
     * Each page is marked for re-upload under the renderer lock so that isPageReady accepts it
     * again; ReleaseRunnable then retries postDeferredRender once the 500 ms window has passed.
     */
    public void resumeRendering() {
        paused = false;
        glView.onResume();

        renderer.acquireLock("onResume");
        renderer.allowBitmaps();

        try {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                renderer.getPage(i).needsUpload = true;
            }
        } finally {
            renderer.releaseLock();
        }

        resumeTime = System.currentTimeMillis();
        MainApp.instance.postRunnableDelayed(500, new ReleaseRunnable(this));
    }

    /**
     * Bitmaps are recycled and every page stops animating under the lock, one last frame is
     * requested, and the GL view is paused later through GlPauseRunnable on the renderer's UI task
     * queue.
     */
    public void pauseRendering() {
        paused = true;
        renderer.acquireLock("onPause");

        try {
            renderer.recycleBitmaps();

            for (int i = 0; i < renderer.getPageCount(); i++) {
                renderer.getPage(i).setAnimating(false);
            }

            glView.requestRender();

            renderer.queueUiTask(new GlPauseRunnable(this));
        } finally {
            renderer.releaseLock();
        }
    }

    public final void pauseGlView() {
        glView.onPause();
    }

}
