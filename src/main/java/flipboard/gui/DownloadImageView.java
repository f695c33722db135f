/*
 * Shows one downloaded image scaled into the view's padded area, with an optional placeholder,
 * overlay, centered label and busy indicator. setUrl or setStory opens a DownloadCache request and
 * attaches an ImageLoadCallback, which feeds bitmaps back through setBitmap, onBitmapChanged and
 * the other static hooks. Attach, detach and onPageRangeChanged add or drop that callback and
 * reprioritize it by the page's offset in the enclosing flipper. Drawing computes source and
 * destination rects lazily in updateDrawRects, then requestLoad pins and prefetches the bitmap.
 * The boundsValid and requested flags record those two steps and are cleared whenever the bitmap
 * or size changes.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import flipboard.analytics.BitmapCache;
import flipboard.analytics.CachedBitmap;
import flipboard.analytics.DownloadCache;
import flipboard.analytics.DownloadRequest;
import flipboard.analytics.LoadState;
import flipboard.app.Styleables;
import flipboard.config.Story;
import flipboard.gui.flipper.FlipContainer;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;
import flipboard.util.Logger2;

/**
 * A view that shows an image.  By default, the image is scaled to fill the view bounds.  The image is downloaded and cached.
 */
public class DownloadImageView extends ContainerView implements LayoutChangeListener {

    public static final Logger2 imagesLog = Logger2.getLogger("images");
    public static final Logger2 measureLog = Logger2.getLogger("measure");
    public static final Logger2 pageOffsetLog = Logger2.getLogger("pageoffset");

    /**
     * Focus point as fractions of the image width and height; 0.3 keeps cropping biased toward the
     * upper part of a tall image.
     */
    static final PointF DEFAULT_FOCUS = new PointF(0.5f, 0.3f);

    /**
     * Shared by all instances; filtering and dithering smooth scaled bitmap drawing.
     */
    static final Paint bitmapPaint = new Paint();

    static {
        bitmapPaint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    static final Paint labelPaint = new Paint();

    static {
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xffffffff);
        labelPaint.setTextSize(20);
        labelPaint.setShadowLayer(4, 0, 0, 0xff000000);
    }

    // 'url' is set via setUrl(), and the download is managed based on whether the view is displaying content.
    private String url;
    /**
     * Open cache entry for the current url; null when there is no url, after detach, or once
     * markLoaded runs.
     */
    DownloadRequest request;
    FLBusyView busyView;
    // drawing is done with 'bitmap' and 'srcRect'
    CachedBitmap bitmap;
    /**
     * Part of the bitmap that is drawn; after downscaling it covers the whole scaled bitmap.
     */
    private Rect srcRect;
    private RectF dstRect;
    /**
     * Where the whole image would land in view coordinates, including parts cropped away in FILL
     * mode; exposed by getDrawnBounds.
     */
    private RectF drawnBounds;

    String label;
    /**
     * Once set by requestRefresh it is never cleared here, so every later draw runs requestLoad.
     */
    private boolean refreshPending;
    /**
     * Focus used for FILL cropping; set together with the url and defaulted lazily when null.
     */
    private PointF focus;
    private Drawable overlay;

    private ImageScaleMode scaleType = ImageScaleMode.FILL;
    private Matrix imageMatrix = new Matrix();

    private Drawable placeholder;
    protected boolean alignEnd;
    private ImageStateListener callback;

    boolean downscale = true;
    /**
     * Set by views whose freshly loaded images fade in.
     */
    boolean fadeIn;

    /**
     * The position of the associated page in enclosing flipboard view.  Integer.MIN_VALUE means it is unknown.
     */
    int pageIndex = Integer.MIN_VALUE;


    @SuppressWarnings("unused")
    public DownloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so this is needed for the image to be painted at all.
        setWillNotDraw(false);

        // The single custom attribute, if present in the layout XML, supplies the placeholder
        // drawable.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.singleCustomAttr);
        placeholder = a.getDrawable(0);
        a.recycle();
    }

    public DownloadImageView(Context context) {
        this(context, null);
    }

    /**
     * Shows the busy indicator, creating it on first use, or hides it.
     */
    static void updateBusyView(DownloadImageView view, boolean busy) {
        // The indicator sits inside its own FrameLayout child so onMeasure and onLayout can size
        // and place it apart from other children by comparing against busyView's parent.
        if (busy) {
            if (view.busyView == null) {
                FrameLayout frame = new FrameLayout(view.getContext());
                view.busyView = new FLBusyView(view.getContext());
                frame.addView(view.busyView);
                view.addView(frame);
            } else if (view.busyView.getVisibility() != View.VISIBLE) {
                view.busyView.setVisibility(View.VISIBLE);
            }
        } else if (view.busyView != null && view.busyView.getVisibility() == View.VISIBLE) {
            view.busyView.setVisibility(View.INVISIBLE);
        }
    }

    public final void setImageStateListener(ImageStateListener callback) {
        this.callback = callback;
    }

    /**
     * The drawable shown while there is no bitmap.
     */
    public final void setPlaceholder(Drawable placeholder) {
        if (this.placeholder != placeholder) {
            this.placeholder = placeholder;
            invalidate();
        }
    }

    public final RectF getDrawnBounds() {
        return drawnBounds;
    }

    public final void setScaleType(ImageScaleMode scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * If enabled (the default), source images will be scaled before rendering if they are larger than the target image
     * size, saving memory and making drawing faster.
     */
    public final void disableDownscale() {
        downscale = false;
    }

    /**
     * Forces the draw rects and content request, then reports whether pixels can be drawn right
     * now.
     */
    public final boolean requestBitmap() {
        requestLoad(true);
        return (bitmap != null && bitmap.isReady());
    }

    public final void setImageMatrix(Matrix matrix) {
        // An identity matrix is treated like null so an equal identity setting causes no
        // invalidate.
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }
        if ((matrix == null && !imageMatrix.isIdentity()) ||
                (matrix != null && !imageMatrix.equals(matrix))) {
            // Matrix.set(null) resets imageMatrix to identity, so the null case clears any earlier
            // transform.
            imageMatrix.set(matrix);
            invalidate();
        }
    }

    public final void setOverlay(Drawable overlay) {
        if (this.overlay != overlay) {
            this.overlay = overlay;
            invalidate();
        }
    }

    public final void setBusy(boolean busy) {
        // Posted so the busy state changes on the UI thread even when called from elsewhere.
        post(new ImageViewRefreshTask(this, busy));
    }

    public final void setStory(Story story) {
        if (story == null) {
            setUrl(null, null, 0, null);
        } else {
            // getTitle is the story's picture url.
            String url = story.getTitle();
            if (url == null) {
                setUrl(null, null, 0, null);
            } else {
                PointF focus = null;
                // Hints hold the focus as pixel coordinates, for example "focus-120-80,..." with a
                // 400x200 story gives a focus of (0.3, 0.4); the y value ends at the next comma or
                // at the end of the hints.
                FlipboardUri uri = story.originalHints;
                if (uri != null) {
                    int k = uri.indexOf("focus-");
                    if (k >= 0) {
                        int i = k + 6;
                        int j = uri.indexOf('-', i);
                        k = uri.indexOf(',', j + 1);
                        focus = new PointF(
                                uri.substring(i, j).toFloat() / story.width,
                                uri.substring(j + 1, k < 0 ? uri.length() : k).toFloat() / story.height);
                    }
                }
                // The aspect ratio (width over height) is later used by onMeasure in fit mode; 0
                // means unknown, as when height is 0.
                setUrl(url, focus, story.height > 0 ? (float)story.width / story.height : 0, story);
            }
        }
    }

    public final void setUrl(String url) {
        setUrl(url, null, 0, null);
    }

    /**
     * Starts downloading the given url unless it is already the current one.
     */
    private synchronized void setUrl(String url, PointF focus, float aspect, Story story) {
        // Non-http urls collapse to null, which clears the image like setUrl(null).
        if (url != null && !url.startsWith("http")) {
            // only http urls can be downloaded
            url = null;
        }

        if (focus == null) {
            focus = DEFAULT_FOCUS;
        }

        // Only a changed url does anything, so repeated calls with the same url keep the existing
        // download and bitmap, and their new focus and aspect are ignored.
        if (this.url == null ? url != null : !this.url.equals(url)) {
            // The old observer is removed before release so a late download of the previous url
            // cannot call back into this view.
            if (request != null) {
                if (loadCallback != null) {
                    request.removeObserver(loadCallback);
                    loadCallback = null;
                }
                request.release();
                request = null;
            }
            this.url = url;
            this.focus = focus;
            this.aspect = aspect;
            this.story = story;
            // Clears the displayed bitmap immediately; the new one arrives later through the load
            // callback.
            setBitmap(null, null, false);
            if (url != null) {
                request = DownloadCache.instance.openEntry(url);
                loadCallback = new ImageLoadCallback(this, (byte) 0);
                // The priority follows the page offset known so far, or the lowest value while the
                // page is unknown.
                loadCallback.setPriority(priorityFor(pageIndex));
                request.addObserver(loadCallback);
            }
        }
    }

    public final void setBitmapById(int id) {
        // Shows a bitmap already in the cache by id, bypassing any url download.
        setBitmap(BitmapCache.instance.getById(id), null, false);
    }

    final void setBitmap(CachedBitmap bitmap, String label, boolean loading) {
        if (focus == null) {
            focus = DEFAULT_FOCUS;
        }

        // Any difference in bitmap, label or busy state is handed to ImageSetTask on the main
        // thread; label is compared by reference.
        if (this.bitmap != bitmap || this.label != label || loading != (this.busyView != null && this.busyView.getVisibility() == View.VISIBLE)) {
            // the change is applied on the main thread
            MainApp.instance.runOnMainThread(new ImageSetTask(this, bitmap, label, loading));
            return;
        }

        // When nothing differs, only the local reference to the passed bitmap is released and the
        // view keeps its current state.
        if (bitmap != null) {
            bitmap.release();
            bitmap = null;
        }

    }

    @Override
    protected synchronized  void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reopens the download dropped by onDetachedFromWindow so a reattached view loads its url
        // again.
        if (url != null) {
            if (request == null) {
                request = DownloadCache.instance.openEntry(url);
            }
            if (loadCallback == null) {
                loadCallback = new ImageLoadCallback(this, (byte) 0);
                loadCallback.setPriority(priorityFor(pageIndex));
                request.addObserver(loadCallback);
            }
        }
        // A page offset that is still unknown is filled in from the view's current visibility and
        // its place in the flipper.
        if (pageIndex == Integer.MIN_VALUE) {
            onPageRangeChanged(isPageVisible(this), getPageIndex(this));
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching gives up both the download request and the bitmap; the bitmap is unpinned only
        // if requestLoad pinned it.
        if (request != null) {
            if (loadCallback != null) {
                request.removeObserver(loadCallback);
                loadCallback = null;
            }
            request.release();
            request = null;
        }
        if (bitmap != null) {
            if (requested) {
                BitmapCache.instance.unpin(bitmap);
            }
            bitmap.release();
            bitmap = null;
            boundsValid = requested = false;
        }
    }

    ImageLoadCallback loadCallback;

    /**
     * A new bitmap needs new draw rects and a new content request.
     */
    static void onBitmapChanged(DownloadImageView view) {
        // Forces updateDrawRects and requestLoad to run again for the new bitmap.
        view.boundsValid = view.requested = false;
    }

    /**
     * The measured size may follow the bitmap's, so the view is measured again.
     */
    static void onLayoutNeeded(DownloadImageView view) {
        view.requestLayout();
    }

    /**
     * The page offset of the flipper page holding the view; 0 outside a flipper.
     */
    static int getPageIndex(View view) {
        // Walks up the parent chain until a FlipContainer is found and asks it for the offset of
        // the direct child that holds this view.
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent instanceof FlipContainer) {
                return ((FlipContainer) parent).getRelativeIndex(child);
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return 0;
    }

    static boolean isPageVisible(View view) {
        return view.isShown();
    }

    /**
     * Lets go of the bitmap; the next draw or layout asks for it again.
     */
    public final synchronized void recycle() {
        // Same release as on detach, but the url and request stay so the bitmap can come back.
        if (bitmap != null) {
            if (requested) {
                BitmapCache.instance.unpin(bitmap);
            }
            bitmap.release();
            bitmap = null;
            boundsValid = requested = false;
        }
    }

    static void releaseLoadCallback(DownloadImageView view) {
        view.loadCallback = null;
    }

    /**
     * The finished request is dropped; a later attach opens the url again from the cache.
     */
    static void markLoaded(DownloadImageView view) {
        // The request reference is dropped without release here.
        view.request = null;
    }

    // true once the draw rects have been computed for the current bitmap and size
    boolean boundsValid;
    // true once the bitmap's content has been requested
    boolean requested;

    @Override
    public final synchronized void onPageRangeChanged(boolean visible, int page) {
        // A hidden page forgets its offset and stops observing the download, but keeps the request
        // and the bitmap.
        if (!visible) {
            pageIndex = Integer.MIN_VALUE;
            if (loadCallback != null) {
                request.removeObserver(loadCallback);
                loadCallback = null;
            }
            return;
        }

        // Unchanged offsets return early so priorities and redraw tasks are not repeated.
        if (pageIndex == page) {
            return;
        }

        pageIndex = page;
        if (request != null) {
            // Pages more than one before or five after the current page stop observing the
            // download; those inside the window observe with a priority from priorityFor.
            if (pageIndex < -1 || pageIndex > 5) {
                if (loadCallback != null) {
                    request.removeObserver(loadCallback);
                    loadCallback = null;
                }
            } else if (loadCallback == null) {
                loadCallback = new ImageLoadCallback(this, (byte) 0);
                loadCallback.setPriority(priorityFor(page));
                request.addObserver(loadCallback);
            } else {
                loadCallback.setPriority(priorityFor(page));
            }
        }

        // The current page and its direct neighbours queue a redraw task so their bitmap is ready
        // before they flip in.
        if (this.bitmap != null && pageIndex >= -1 && pageIndex <= 1 && !isLayoutRequested()) {
            BitmapCache.instance.postRunnable(new ImageViewRedrawSecondTask(this));
        }

        // Pages more than ten away unpin their bitmap so the cache may evict it; requestLoad pins
        // it again later.
        if (this.bitmap != null && requested) {
            if (page < -10 || page > 10) {
                BitmapCache.instance.unpin(bitmap);
                requested = false;
            }
        }
    }

    private static int priorityFor(int page) {
        if (page == Integer.MIN_VALUE) {
            return 1;
        }
        // Pages ahead lose one point per page and pages behind two, from a base of 100 and 90:
        // page 0 gives 100, page 3 gives 97, page -1 gives 92, and page 95 is clamped to 10; an
        // unknown page gets 1.
        return Math.max(10, page < 0 ? 90 - 2 * page : 100 - page);
    }

    protected final void notifyLoading() {
        if (callback != null) {
            callback.onReset();
        }
    }

    protected final void notifyStateChanged(LoadState loadState) {
        if (callback != null) {
            callback.onStateChanged(loadState);
        }
    }

    private Story story;
    private float aspect;

    /**
     * Calculates measured size.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sw = MeasureSpec.getSize(widthMeasureSpec);
        int sh = MeasureSpec.getSize(heightMeasureSpec);
        int mw = MeasureSpec.getMode(widthMeasureSpec);
        int mh = MeasureSpec.getMode(heightMeasureSpec);
        int w = sw, h = sh;
        final int paddingWidth = getPaddingLeft() + getPaddingRight();
        final int paddingHeight = getPaddingTop() + getPaddingBottom();

        // With no bitmap and no story size, exact and at-most specs keep their size and an
        // unspecified side shrinks to just the padding.
        if (bitmap == null && (story == null || (story.width == 0 && story.height == 0))) {
            switch (mw) {
                case View.MeasureSpec.EXACTLY: break;
                case View.MeasureSpec.AT_MOST: break;
                case View.MeasureSpec.UNSPECIFIED:
                    w = paddingWidth;
                    break;
            }
            switch (mh) {
                case View.MeasureSpec.EXACTLY: break;
                case View.MeasureSpec.AT_MOST: break;
                case View.MeasureSpec.UNSPECIFIED:
                    h = paddingHeight;
                    break;
            }
        } else {
            // compute the aspect ratio
            int bw = (bitmap != null ? bitmap.getWidth() : story.width);
            int bh = (bitmap != null ? bitmap.getHeight() : story.height);

            // FILL takes whatever size it is offered and asks for the image's natural size only
            // when a side is unspecified.
            if (scaleType == ImageScaleMode.FILL) {
                switch (mw) {
                    case View.MeasureSpec.EXACTLY: break;
                    case View.MeasureSpec.AT_MOST: break;
                    case View.MeasureSpec.UNSPECIFIED:
                        w = paddingWidth + bw;
                        break;
                }
                switch (mh) {
                    case View.MeasureSpec.EXACTLY: break;
                    case View.MeasureSpec.AT_MOST: break;
                    case View.MeasureSpec.UNSPECIFIED:
                        h = paddingHeight + bh;
                        break;
                }
            } else {
                // fit mode
                if (mw==View.MeasureSpec.UNSPECIFIED && mh == View.MeasureSpec.UNSPECIFIED) {
                    //Both unspecified so fit to image
                    w = paddingWidth + bw;
                    h = paddingHeight + bh;
                } else if(mw==View.MeasureSpec.AT_MOST && mh == View.MeasureSpec.AT_MOST) {
                    //Both specified as max so limit to image max or max?
                    if(aspect==0.0f) {
                        // Falls back to the image's own ratio when no aspect was given; a height
                        // of 0 would make this infinite.
                        aspect = ((float)bw/bh);
                    }
                    // The narrower side limits the size: with 300x300 offered and an aspect of 2,
                    // minaspect 1 is below 2, so the height becomes 150.
                    float minaspect = (float)sw/sh;
                    if(minaspect < aspect) {
                        //limit height
                        h = (int) (w / aspect);
                    } else{
                        //limit width
                        w = (int) (h * aspect);
                    }
                } else if(mw == MeasureSpec.EXACTLY && mh == MeasureSpec.AT_MOST && aspect!=0.0f) {
                    //width is known but height is specified as max so adjust to aspect
                    h =  (int) (Math.min(h,w/aspect));
                } else if(mw == MeasureSpec.AT_MOST && mh == MeasureSpec.EXACTLY && aspect!=0.0f) {
                    //height is known but width is specified as max so adjust to aspect
                    w = (int) (Math.min(w, h*aspect));
                } else {
                    // The remaining cases cap at-most sides at the image size and derive an
                    // unspecified side from the other side and the image's ratio.
                    if (mw == View.MeasureSpec.AT_MOST) {
                        w = Math.min(w, paddingWidth + bw);
                    }
                    if (mh == View.MeasureSpec.AT_MOST) {
                        h = Math.min(h, paddingHeight + bh);
                    }

                    if (mw == View.MeasureSpec.UNSPECIFIED) {
                        w = ((h - paddingHeight) * bw) / bh + paddingWidth;
                    }
                    if (mh == View.MeasureSpec.UNSPECIFIED) {
                        h = ((w - paddingWidth) * bh) / bw + paddingHeight;
                    }
                }
            }
        }

        // The busy frame is measured at the small indicator size while every other child fills the
        // whole view.
        View busyParent = busyView == null ? null : (View)busyView.getParent();
        for (int i = getChildCount(); --i >= 0; ) {
            View child = getChildAt(i);
            if (child == busyParent) {
                int busySize = busySize(w, h);
                int spec = MeasureSpec.makeMeasureSpec(busySize, MeasureSpec.EXACTLY);
                child.measure(spec, spec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(w, h);
    }

    private static int busySize(int w, int h) {
        // 30 pixels when both sides exceed 75, otherwise 15.
        int busySize = w > 75 && h> 75 ? 30 : 15;
        return busySize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (width > 0 && height > 0) {
            if (busyView != null) {
                View parent = (View)busyView.getParent();
                int busySize = busySize(width, height);
                // alignEnd places the indicator in the bottom-right corner with a 10-pixel margin;
                // otherwise it is centered.
                if (alignEnd) {
                    int l = width - (10 + busySize);
                    int t = height - (10 + busySize);
                    parent.layout(l, t, l + busySize, t + busySize);
                } else {
                    int l = width / 2 - busySize / 2;
                    int t = height / 2 - busySize / 2;
                    parent.layout(l, t, l + busySize, t + busySize);
                }
            }

            // A size change that no longer matches the bitmap's pixels asks the cache to reload
            // it, so draw rects and the pin request are redone.
            if (changed) {
                if (bitmap != null && boundsValid) {
                    int pw = width - (getPaddingLeft() + getPaddingRight());
                    int ph = height - (getPaddingTop() + getPaddingBottom());
                    if (pw != bitmap.getWidth() || ph != bitmap.getHeight()) {
                        bitmap = bitmap.reload();
                        boundsValid = requested = false;
                    }
                }

                // Only the current page and its neighbours queue the pin request right away; other
                // pages wait until they are drawn.
                if (bitmap != null && !requested) {
                    // reissue the pin request on layout changes
                    if (pageIndex >= -1 && pageIndex <= 1) {
                        BitmapCache.instance.postRunnable(new ImageViewRedrawAltTask(this));
                    }
                }
            }
        }
    }

    /**
     * Calculates new dstRect within the view to match new image size and scaleType for bitmap.
     */
    private synchronized void updateDrawRects() {
        // Runs once per bitmap and size; nothing is computed while the view has no padded area or
        // the bitmap is busy.
        if (!boundsValid) {
            int pw = getWidth() - (getPaddingLeft() + getPaddingRight());
            int ph = getHeight() - (getPaddingTop() + getPaddingBottom());
            if (bitmap != null && pw > 0 && ph > 0 && !bitmap.isBusy()) {
                if (focus == null) {
                    focus = DEFAULT_FOCUS;
                }

                int pbw = bitmap.getWidth();
                int pbh = bitmap.getHeight();
                srcRect = new Rect(0, 0, pbw, pbh);
                dstRect = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + pw, getPaddingTop() + ph);
                switch (scaleType) {
                    case FILL:
                        // FILL crops the image's wider dimension around the focus: a 800x400
                        // bitmap in a 200x200 view gives spw 400 and, at focus x 0.5, offset
                        // min(400, 400 - 200) = 200, so source columns 200 to 600 are drawn.
                        if ((float)pbw / pbh > (float)pw / ph) {
                            int spw = (pw * pbh) / ph;
                            int offset = Math.max(0, (int)Math.min(pbw - spw, pbw * focus.x - spw / 2f));
                            srcRect = new Rect(offset, 0, spw + offset, pbh);
                            // drawnBounds extends past the view by the cropped part, scaled by ph
                            // / pbh.
                            drawnBounds = new RectF(-srcRect.left * ph / pbh, getPaddingTop(), (pbw + -srcRect.left) * ph / pbh, ph + getPaddingTop());
                        } else {
                            int sph = (ph * pbw) / pw;
                            int offset = Math.max(0, (int)Math.min(pbh - sph, pbh * focus.y - sph / 2f));
                            srcRect = new Rect(0, offset, pbw, sph + offset);
                            drawnBounds = new RectF(getPaddingLeft(), -srcRect.top * pw / pbw, getPaddingLeft() + pw, (pbh + -srcRect.top) * pw / pbw);
                        }
                        break;

                    case FIT:
                        // FIT letterboxes: a 400x200 bitmap in a 300x300 view scales by 0.75 to
                        // 300x150 and is padded by (300 - 150) / 2 = 75 at top and bottom.
                        if ((float)pbw / pbh < (float)pw / ph) {
                            float aspect = (float)ph / pbh;
                            int pad = (pw - (int)(pbw * aspect)) / 2;
                            dstRect = new RectF(getPaddingLeft() + pad, getPaddingTop(), getPaddingLeft() + pad + (float)pbw * aspect, ph + getPaddingTop());
                        } else {
                            float aspect = (float)pw / pbw;
                            int pad = (ph - (int)(pbh * aspect)) / 2;
                            dstRect = new RectF(getPaddingLeft(), getPaddingTop() + pad, pw + getPaddingLeft(), getPaddingTop() + pad + aspect * pbh);
                        }
                        drawnBounds = new RectF(dstRect);
                        break;
                }


                // A source that does not need shrinking, or any source under hardware
                // acceleration, is only cropped to srcRect, and only when it has over 50000 more
                // pixels than the destination; otherwise the source is scaled down to the
                // destination width.
                if (downscale) {
                    // scale a larger source down to the drawn size, or crop it when it is much bigger
                    if (srcRect.width() <= dstRect.width() || isHardwareAccelerated()) {
                        if (srcRect.width() * srcRect.height() - dstRect.width() * dstRect.height() > 50000) {
                            bitmap = bitmap.scaleTo(srcRect, 1f);
                            // After scaleTo the new bitmap holds just the cropped region, so the
                            // source rect restarts at the origin.
                            srcRect = new Rect(0, 0, srcRect.width(), srcRect.height());
                        }
                    } else {
                        bitmap = bitmap.scaleTo(srcRect, dstRect.width() / srcRect.width());
                        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    }
                }

                boundsValid = true;
            }
        }
    }

    /**
     * Requests the bitmap's content; the callback is told the first time.
     */
    final synchronized void requestLoad(boolean force) {
        // layout if necessary
        if (!boundsValid) {
            // The draw rects come first because they can replace the bitmap with a scaled copy,
            // which is then the one requested.
            updateDrawRects();
        }

        // only request the first time
        if (requested) {
            // Later calls only prefetch a bitmap that is still not ready, so repeated draws do not
            // repeat the callback.
            if (bitmap != null && !bitmap.isReady()) {
                bitmap.prefetch();
                if (force) {
                    postInvalidate();
                }
            }
        } else {
            if (bitmap != null) {
                bitmap.prefetch();
            }
            // The flag is set before the callback so onImageChanged runs once per bitmap, until
            // onBitmapChanged, recycle or detach clears it.
            requested = true;
            if (force) {
                postInvalidate();
            }
            final CachedBitmap bitmap = this.bitmap;
            if (callback != null) {
                callback.onImageChanged(bitmap);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Every draw tries to compute the rects, which is a no-op once they are valid.
            updateDrawRects();

            if (refreshPending) {
                requestLoad(false);
            }

            super.onDraw(canvas);

            if (bitmap == null && placeholder != null) {
                placeholder.setBounds(0, 0, getWidth(), getHeight());
                placeholder.draw(canvas);
            }

            // The image matrix is applied after the placeholder is drawn, so it transforms the
            // bitmap, label and overlay but not the placeholder.
            if (imageMatrix != null && !imageMatrix.isIdentity()) {
                Matrix append = canvas.getMatrix();
                append.preConcat(imageMatrix);
                canvas.setMatrix(append);
            }

            // A bitmap that is drawable but never requested is requested now so it gets pinned;
            // anything else not yet drawable queues a redraw task on the cache.
            if (bitmap != null && bitmap.isReady() && this.srcRect != null && this.dstRect != null) {
                if (!requested) {
                    requestLoad(false);
                }
                bitmap.draw(canvas, this.srcRect, this.dstRect, bitmapPaint);
            } else {
                BitmapCache.instance.postRunnable(new ImageViewRedrawTask(this));
            }

            if (label != null) {
                // The label is centered horizontally and nudged 3 pixels below the vertical
                // middle.
                canvas.drawText(label, getWidth() / 2, (getHeight() + 6) / 2, labelPaint);
            }

            if (overlay != null) {
                overlay.setBounds(0, 0, getWidth(), getHeight());
                overlay.draw(canvas);
            }
        } catch (RuntimeException e) {
            // Drawing a bitmap that was recycled meanwhile is reported and skipped for this frame;
            // other runtime errors are rethrown.
            if (e.getMessage() != null && e.getMessage().contains("recycled bitmap")) {
                Logger2.mainLogger.reportError(e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Makes every draw request the bitmap's content.
     */
    public final void requestRefresh() {
        refreshPending = true;
    }

    @Override
    public boolean isOpaque() {
        // Images may be letterboxed, transparent or missing, so parents must draw behind this
        // view.
        return false;
    }

    @Override
    public final String describe() {
        // Debug text: the bitmap if present, else the request's url and state, with ",observer"
        // when a callback is attached.
        if (bitmap != null) {
            return bitmap.toString();
        }
        if (request != null) {
            return request.getUrl() +"," + request.getState() + (loadCallback == null ? "" : ",observer");
        }
        return url == null ? null : url;
    }


}
