package flipboard.gui.flipper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import flipboard.analytics.BitmapCache;
import flipboard.app.DrawableIds;
import flipboard.gui.firstrun.AnimatingSurface;
import flipboard.service.MainApp;
import flipboard.util.Compression;
import flipboard.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the flip view on the GL thread. Every change to the page, tile and reordering state is
 * made while holding the reentrant lock below. onDrawFrame holds that lock for the whole frame.
 */
public final class FlipRenderer implements GLSurfaceView.Renderer {
    
    /**
     * 0.10471976 rad is π/30, about 6 degrees. A page counts as moved only when its position has
     * grown by this much since its previous position.
     */
    public static float angleThreshold = 0.10471976F; // minimum angle change (in radians) for a page to be drawn
    
    private Thread renderThread; // the thread currently holding the lock, if any
    
    private long lockStartTime; // the system time when the current thread began waiting for the lock
    private long lockAcquiredTime; // the system time when the current thread got the lock
    private String currentOperation;
    
    
    private Page startBookEnd;
    private Page endBookEnd;
    
    private boolean reorderingRemoved;    
    protected Page reorderingTile;

    /** Logger */
    public static final Logger2 LOG = Logger2.getLogger("flipper");

    /** The view this renderer is associated with */
    private final FlipView host;
    
    /** A reference to the GL view */
    private final GLSurfaceView glView;

    /** The list of tiles being flipped */
    private final ArrayList<SwipePage> tiles;
        
    private final List<CachedTexture> cachedTextures;
    private final int maxCachedTextures = 10;
    
    // Tile management *******************************************************************************************************
    
    /** All pages in this view including book ends, in order */
    private final ArrayList<Page> allTiles;
    
    /** Page tiles */
    private final ArrayList<Page> pages;
    
    /** Holds IDs for the page texture and the shadow texture */
    private int[] textureIds = new int[2];
    
    
    /** A semaphore to ensure we don't write to a tile while it is being drawn */
    private final Semaphore lock = new Semaphore(1, false);

    /**
     * Acquire the lock, waiting as long as needed. If the calling thread already holds the lock, only the lock depth counter
     * is incremented.
     */
    public final void acquireLock(String operation) {
        Thread currentThread = Thread.currentThread();
        // renderThread is set only after the semaphore is taken, so this is true only for the
        // thread that already holds it. Nested calls just deepen the count.
        if (currentThread == renderThread) {
            lockDepth.incrementAndGet();
        } else {
            long startTime = System.currentTimeMillis();
            // Waits even if the thread is interrupted. The timestamps and owner are recorded only
            // once the lock is held.
            lock.acquireUninterruptibly();
            lockStartTime = startTime;
            lockAcquiredTime = System.currentTimeMillis();
            currentOperation = operation;
            renderThread = currentThread;
            lockDepth.incrementAndGet();
        }
    }
    
    /**
     * Try to acquire the lock.
     * 
     * @return true if the lock was acquired
     */
    public final boolean tryAcquireLock(String operation) {
        Thread currentThread = Thread.currentThread();
        if (currentThread == renderThread) {
            lockDepth.incrementAndGet();
        } else {
            long startTime = System.currentTimeMillis();
            try {
                // Waits at most 20 ms. On timeout or interrupt it returns false without owning the
                // lock, and the caller must not call releaseLock, which would throw.
                if (lock.tryAcquire(20, TimeUnit.MILLISECONDS)) {
                    lockStartTime = startTime;
                    lockAcquiredTime = System.currentTimeMillis();
                    currentOperation = operation;
                    renderThread = currentThread;
                    lockDepth.incrementAndGet();
                    return true;
                } else {
                    return false;
                }
            } catch (InterruptedException ex) {
                return false;
            }
        }
        // Reentrant acquire: the caller still owes one releaseLock.
        return true;
    }
    
    /**
     * A record of the current depth of the nested lock.
     */
    private AtomicInteger lockDepth = new AtomicInteger();

    /**
     * Release the lock
     */
    public final void releaseLock() {
        Thread currentThread = Thread.currentThread();
        // Only the holding thread may release, so an unmatched or foreign release fails here.
        if (currentThread != renderThread) {
            throw new RuntimeException("wrong thread!");
        }

        // The semaphore is freed only when every nested acquire has been matched by a release.
        if (lockDepth.decrementAndGet() == 0) {
            // The owner is cleared before the semaphore is released. Otherwise a thread that
            // acquires right after the release could have its ownership wiped.
            renderThread = null;
            lock.release();
        }
    } 

    /**
     * Create a FlipRenderer
     * 
     * @param host the view which hosts this renderer
     * @param context the Context (for loading resources)
     */
    public FlipRenderer(FlipView host, Context context) {
        allTiles = new ArrayList<>();
        pages = new ArrayList<>();
        tiles = new ArrayList<>();
        
        // Initialize the list of cached texture IDs
        cachedTextures = new ArrayList<>(maxCachedTextures);
        
        this.glView = host.glView;
        this.host = host;
        resources = context.getResources();
        
        // Initialize the list of UI tasks, so we don't get a race condition where they might be added and executed simultaneously
        uiTasks = new ArrayList<>();
        
        // Create interpolators for various kinds of animation
        decelerateInterpolator = new DecelerateInterpolator();
        flipInterpolator = new PageInterpolator();

        // Get the bounds of the drawable representing the page content
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Reads only the image dimensions without allocating pixels. The same options, still
        // bounds-only, are reused for the shadow.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, DrawableIds.pageTexture, opts);
        pageBounds = new Rect(0, 0, opts.outWidth, opts.outHeight);

        // Get the bounds of the drawable representing the shadow texture
        BitmapFactory.decodeResource(resources, DrawableIds.shadowTexture, opts);
        // Texture scaling and TitleTile sizing use these pixel sizes.
        shadowBounds = new Rect(0, 0, opts.outWidth, opts.outHeight);
    }
    
    /**
     * Add a page to the collection
     * 
     * @param page the page
     * @param index the 0-based index, EXCLUDING book ends (i.e. if you want to add a page at the very beginning of the book, its
     *            book-ends-excluded index is 0, even though the actual index (including book ends) of the first page tile
     *            (i.e. not the book end) would be 1.
     */
    public final void addPage(Page page, int index) {
        acquireLock("addPage");
        try {
            // The page index to allTiles offset of 1 assumes the start book end sits at
            // allTiles[0] and the end book end last.
            if (startBookEnd == null || endBookEnd == null) {
                throw new RuntimeException("Set start and end bookend pages before adding regular pages");
            }
            // Runs before the insert, so the tiles from the insertion point on, including the end
            // book end, shift up by one. Example: with [start, p0, p1, end], adding at 0 renumbers
            // p0, p1 and end. Valid indexes are 0..pages.size().
            for (int i = index + 1; i < allTiles.size(); i++) {
                allTiles.get(i).index++;
            }
            page.index = index;
            pages.add(index, page);
            allTiles.add(index + 1, page);
        } finally {
            releaseLock();
        }
    }
    
    /**
     * Remove a page from the collection
     * 
     * @param pageIndex the 0-based page index, excluding book ends
     */
    final void removePage(int pageIndex) {
        acquireLock("removePage");
        try {
            // An out-of-range index throws here, before any list has changed.
            Page page = (Page) pages.remove(pageIndex);
            page.releaseBitmap();
            allTiles.remove(pageIndex + 1); // the page tile index (including book ends) is always 1 more than the page index
    
            // Renumber subsequent tiles
            for (int i = pageIndex + 1; i < allTiles.size(); i++) {
                // After the removal, slot pageIndex + 1 holds the tile that followed the removed
                // page, so renumbering starts there.
                allTiles.get(i).index--;
            }
        } finally {
            releaseLock();
        }
    }

    /**
     * Add a tile to the collection of tiles being flipped
     * 
     * @param tile the tile
     */
    public final void addTile(SwipePage tile) {
        // onDrawFrame removes a finished tile together with the entry that follows it. A tile with
        // a previous page is therefore expected to have another tile after it in this list.
        acquireLock("add tile");
        try {
            tiles.add(tile);
        } finally {
            releaseLock();
        }
    }
    
    /**
     * Only one reordering tile at a time. The field is cleared only by onDrawFrame after
     * removeReorderingTile, so a frame must be drawn before a new one can be set.
     */
    public final void setReorderingTile(Page tile) {
        acquireLock("setReorderingTile");
        try {
            if (reorderingTile != null) {
                throw new RuntimeException("reorderingTile was already set");
            }
            reorderingRemoved = false;
            reorderingTile = tile;
        } finally {
            releaseLock();
        }
    }
    
    /**
     * Only flags the removal. The texture is released and the field cleared on the GL thread
     * during the next frame.
     */
    public final void removeReorderingTile() {
        acquireLock("removeReorderingTile");
        try {
            reorderingRemoved = true;
        } finally {
            releaseLock();
        }
    }

    /** Optional overlay, drawn on the first leaf */
    protected AnimatingSurface overlay;

    public boolean hasNpotTextures;
    
    private final Resources resources;

    /**
     * Runs on the GL thread whenever a surface (and GL context) is created. Both shared textures
     * are regenerated here.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // See if this display supports textures with non-power-of-two sizes
        hasNpotTextures = gl.glGetString(GL10.GL_EXTENSIONS).contains("GL_OES_texture_npot");

        // Set texturing to be on
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Enable smooth shading so pixels are interpolated between array values
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0, 0, 0, 0);
        // Enable the depth buffer
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        
        // Set the blending function
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // Specify the function to use for depth testing.
        // This function, (GL_LEQUAL), passes if the incoming depth value is less than or equal to the stored depth value. 
        gl.glDepthFunc(GL10.GL_LEQUAL);

        // Set perspective color and texture calculations to be the best looking
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

        // Load the page texture map
        gl.glDeleteTextures(2, textureIds, 0);
        // Names are generated one at a time into textureIds[0] and [1]: page texture first, shadow
        // second.
        gl.glGenTextures(1, textureIds, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        final Bitmap pageBitmap = BitmapFactory.decodeResource(resources, DrawableIds.pageTexture);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, pageBitmap, 0);
        // texImage2D copies the pixels into GL, so the bitmap can be released right after the
        // upload.
        BitmapCache.release(pageBitmap);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

        // Load the shadow texture map
        gl.glGenTextures(1, textureIds, 1);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

        final Bitmap shadowBitmapOriginal = BitmapFactory.decodeResource(resources, DrawableIds.shadowTexture);
        final Bitmap shadowBitmap;
        // getConfig() is null for bitmaps in a non-public format. Copying to ARGB_8888 gives a
        // bitmap GLUtils can upload.
        if (shadowBitmapOriginal.getConfig() == null) {
            shadowBitmap = shadowBitmapOriginal.copy(Bitmap.Config.ARGB_8888, false);
            shadowBitmapOriginal.recycle();
        } else {
            shadowBitmap = shadowBitmapOriginal;
        }

        if (hasNpotTextures) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, shadowBitmap, 0);
            textureScale = new PointF(1.0f, 1.0f);
        } else {
            // Without NPOT support the shadow goes into the top-left corner of a power-of-two
            // texture. Example: 300x100 becomes 512x128, so textureScale is about (0.586, 0.781).
            int shadowBitmapWidth = Compression.nextPowerOfTwo(shadowBitmap.getWidth());
            int shadowBitmapHeight = Compression.nextPowerOfTwo(shadowBitmap.getHeight());
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, shadowBitmapWidth, shadowBitmapHeight, 0, GL10.GL_RGBA,
                    GL10.GL_UNSIGNED_BYTE, null);
            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, shadowBitmap);
            textureScale = new PointF((float) shadowBounds.width() / (float) shadowBitmapWidth,
                    (float) shadowBounds.height() / (float) shadowBitmapHeight);
        }

        BitmapCache.release(shadowBitmap);
        
        // Set the shadow texture map as active
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int w, int h) {
        // No color here.
        gl.glClearColor(0, 0, 0, 0);

        gl.glViewport(0, 0, w, h);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        // Setup the 3D projection matrix
        cameraZ = -3.83f * h / 762f / w * 480f;
        GLU.gluPerspective(gl, 45.0f, (float) w / (float) h, -cameraZ - 2.0f / w * h / 2.0f - 0.1f, -cameraZ + 0.1f);

        // Set the matrix mode to ModelView to prepare for future operations (this is where the x, y, z transformations occur)
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Enable polygon face culling
        gl.glEnable(GL10.GL_CULL_FACE);
    }

    protected float cameraZ;
    
    protected boolean overlayDismissed;
    
    /**
     * Does not draw. It frees a visible tile's GL texture and resets the tile. Large textures are
     * kept for reuse while bitmaps are allowed and the cache holds fewer than 10; others are
     * deleted.
     */
    private void drawTile(GL10 gl, Page tile) {
        if (tile.isVisible()) {
            int tileTextureId = tile.textureId[0];
            int w = tile.textureWidth;
            int h = tile.textureHeight;
            if (!noBitmaps && cachedTextures.size() < maxCachedTextures) {
                // Both dimensions must exceed the limits. Smaller textures are deleted.
                if (w > 400 && h > 500) {
                    cachedTextures.add(new CachedTexture(tileTextureId, w, h));
                } else {
                    gl.glDeleteTextures(1, tile.textureId, 0);
                }
            } else {
                gl.glDeleteTextures(1, tile.textureId, 0);
            }
            tile.reset();
        }
    }
    
    /**
     * Searches from the newest entry for an exact size match. The returned name leaves the cache
     * and belongs to the caller.
     */
    final int takeCachedTexture(int w, int h) {
        for (int i = cachedTextures.size() - 1; i >= 0; i--) {
            CachedTexture texture = cachedTextures.get(i);
            if (texture.width == w && texture.height == h) {
                cachedTextures.remove(i);
                return texture.textureId;
            }
        }
        // 0 is never a name produced by glGenTextures, so it means "no cached texture".
        return 0;
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // Held for the whole frame so that page and tile lists cannot change while they are
        // iterated and drawn.
        acquireLock("onDrawFrame");
        try {
            // Turns true whenever another frame needs to be rendered
            boolean rendering = !tiles.isEmpty();
            
            for (Page tile: allTiles) {
                // A size change releases every visible tile texture once. The flag is cleared only
                // after this loop.
                if (sizeChanged) {
                    drawTile(gl, tile);
                }
                
                // Prepare dirty tiles for drawing
                if (tile.needsRedraw || noBitmaps) {
                    drawTile(gl, tile);
                }
            }
            
            // The reuse cache is emptied too, so no page texture survives recycleBitmaps.
            if (noBitmaps && cachedTextures.size() > 0) {
                int[] singleDelete = new int[1];
                for (CachedTexture texture: cachedTextures) {
                    singleDelete[0] = texture.textureId;
                    gl.glDeleteTextures(1, singleDelete, 0);
                }
                cachedTextures.clear();
            }
            
            // Set the color to black
            gl.glClearColor(0, 0, 0, 0);

            gl.glLoadIdentity();
            
            // Move the camera to the correct position
            gl.glTranslatef(0, 0, cameraZ);

            // Clear both the color (also clearing the background) and depth bits (needed so that objects far away are obscured by
            // objects nearer)
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            
            // Set the z-index to be closer. 
            gl.glScalef(1, 1, 0.4f);
            
            int nTilesDrawn = 0;

            for (final Page page: allTiles) {
                // Be sure to load textures before drawing
                if (page.hasBitmap()) {
                    page.loadTexture(gl);
                }
                
                // Animate locked pages towards their target position; this may cause a held page to be released
                if (page.isLocked && !page.isAnimating()) {
                    final float progress = page.getProgress();
                    // Moves from the end position (progress 0) to the target offset (progress 1).
                    // Example: end 0.5, target π, progress 0.5 → interpolation 0.75 → pos ≈ 2.48.
                    float pos = decelerateInterpolator.getInterpolation(progress) * (page.getTargetOffset() - page.getEndPosition()) + page.getEndPosition();
                    // Snaps to exactly 0 or π within 0.001 of either end, but only when moving
                    // toward that end or not flipping.
                    if (pos < 0.001f && (page.direction == FlipDirection.NEXT || !page.flipping)) {
                        pos = 0;
                    } else if (pos >= 3.1405926535422957 && (page.direction == FlipDirection.PREVIOUS || !page.flipping)) {
                        pos = (float) Math.PI;
                    }
                    page.setPosition(pos);
                    // On completion the page is unlocked and held 200 ms. The host is told of the
                    // flip before the page is released.
                    if (progress == 1) {
                        page.isLocked = false;
                        page.setHoldUntil(System.currentTimeMillis() + 200);
                        final FlipDirection flipDirection = page.direction;
                        if (page.flipping) {
                            if (flipDirection == FlipDirection.NEXT) {
                                host.onFlipStarted(FlipDirection.NEXT);
                            } else {
                                host.onFlipStarted(FlipDirection.PREVIOUS);
                            }
                        }
                        
                        host.releasePage();
                    }
                    rendering = true;
                }

                // Don't draw pages whose angle has barely changed
                final boolean smallAngleChange = page.getPosition() - page.getPreviousPosition() < angleThreshold;
                // Drawn only when it or its next page is held, bitmaps are allowed and the angle
                // moved enough.
                if (!noBitmaps && (page.isHeld() || page.getNextPage() != null && page.getNextPage().isHeld()) && !smallAngleChange) {
                    page.draw(gl);
                    nTilesDrawn++;
                    rendering = true;
                }
            }
            
            sizeChanged = false;

            // Draw multiple tile flips
            for (Iterator<SwipePage> iterator = tiles.iterator(); iterator.hasNext();) {                
                final SwipePage tile = iterator.next();
                // Tiles without a previous page are left in the list untouched.
                if (tile.getPreviousPage() != null) {
                    float temp = tile.getProgress();
                    float progress = flipInterpolator.getInterpolation(temp);
                    // The flip continues while progress is below 1 and the container moves.
                    // Otherwise the tile and the following entry are released and removed.
                    if (temp < 1 && tile.container.isMoving()) {
                        tile.setPosition((float) Math.PI * progress);
                    } else {
                        // The flip is done: release this tile and the one following it
                        final Page ourPrevious = tile;
                        drawTile(gl, ourPrevious);
                        iterator.remove();
                        // Throws NoSuchElementException if a finished tile is last in the list.
                        final Page previousPage = iterator.next();
                        drawTile(gl, previousPage);
                        iterator.remove();
                    }
                }
            }
            
            // Drawing any page this frame abandons all multi-tile flips and frees their textures.
            if (nTilesDrawn > 0) {
                for (Page tile: tiles) {
                    drawTile(gl, tile);
                }
                tiles.clear();
            }
            
            for (Iterator<SwipePage> iterator = tiles.iterator(); iterator.hasNext();) {
                final SwipePage tile = iterator.next();
                if (tile.hasBitmap()) {
                    tile.loadTexture(gl);
                }
                // Drawn only when the angle grew by more than angleThreshold.
                if (tile.getPosition() - tile.getPreviousPosition() > angleThreshold) {
                    tile.draw(gl);
                }
            }

            // Drawn last with blending and no depth test, so it appears above all pages. Depth
            // testing is restored afterwards.
            if (reorderingTile != null) {
                if (reorderingRemoved) {
                    drawTile(gl, reorderingTile);
                    reorderingTile = null;
                } else {
                    if (reorderingTile.hasBitmap()) {
                        reorderingTile.loadTexture(gl);
                    }
                    gl.glDisable(GL10.GL_DEPTH_TEST);
                    gl.glEnable(GL10.GL_BLEND);
                    reorderingTile.draw(gl);
                    gl.glDisable(GL10.GL_BLEND);
                    gl.glEnable(GL10.GL_DEPTH_TEST);
                }
            }

            // The overlay follows pages.get(0), so it needs at least one page.
            if (overlay != null) {
                if (overlayDismissed) {
                    overlay.releaseTextures(gl);
                    overlay = null;
                } else {
                    if (overlay.hasBitmap()) {
                        overlay.loadTexture(gl);
                    }
                    gl.glDisable(GL10.GL_DEPTH_TEST);
                    gl.glEnable(GL10.GL_BLEND);
                    // Overlay needs to be flipped with the current first leaf
                    overlay.setPosition(pages.get(0).position);
                    overlay.draw(gl);
                    gl.glDisable(GL10.GL_BLEND);
                    gl.glEnable(GL10.GL_DEPTH_TEST);
                }
            }

            if (rendering) {
                // This just makes sure that the draw loop gets to the animating page again and completes the animation.
                glView.requestRender();
            }

            // glGetError returns one pending error per call. Any others are reported on later
            // frames.
            int err = gl.glGetError();
            if (err != GL10.GL_NO_ERROR) {
                if (err == GL10.GL_OUT_OF_MEMORY) {
                    Logger2.mainLogger.error("OpenGL is out of memory, that's bad");
                } else if (err == GL10.GL_INVALID_OPERATION) {
                    Logger2.mainLogger.error("OpenGL says invalid operation");
                } else if (err == GL10.GL_INVALID_VALUE) {
                    Logger2.mainLogger.error("OpenGL says invalid value");
                } else if (err == GL10.GL_INVALID_ENUM) {
                    Logger2.mainLogger.error("OpenGL says invalid enum");
                } else if (err == GL10.GL_STACK_OVERFLOW) {
                    Logger2.mainLogger.error("OpenGL says stack overflow");
                } else if (err == GL10.GL_STACK_UNDERFLOW) {
                    Logger2.mainLogger.error("OpenGL says stack underflow");
                }
            }
            
            // Run any queued UI tasks once the rendering pass is complete
            synchronized (uiTasks) {
                for (Runnable task: uiTasks) {
                    // Tasks are posted with a 50 ms delay. queueUiTask uses only the uiTasks
                    // monitor, so it never waits for the render lock.
                    MainApp.instance.runOnMainThreadDelayed(50, task);
                }
                uiTasks.clear();
            }
        } finally {
            releaseLock();
        }
    }
    
    /** The queue of UI tasks to be run once the rendering pass is finished */
    private final List<Runnable> uiTasks;
    
    /** Speed is decelerating (this class is used to "throw" pages to their final positions after swiping) */
    private final Interpolator decelerateInterpolator;
    
    /** Interpolator used when flipping tiles to a new screen */
    private final Interpolator flipInterpolator;

    public final GLSurfaceView getGLView() {
        return glView;
    }

    /**
     * Null until onSurfaceCreated runs. TitleTile falls back to (1, 1).
     */
    PointF textureScale;
    
    /**
     * @param pageNo the page number
     * @return the page
     */
    public final Page getPage(int pageNo) {
        // Allow returning the start book end (-1)
        if (pageNo < -1) {
            return null;
        }
        if (pageNo == -1) {
            return startBookEnd;
        }
        // Any index past the last page maps to the end book end. Example: with 3 pages, getPage(3)
        // and getPage(10) both return it.
        if (pageNo >= pages.size()) {
            return endBookEnd;
        }
        return (Page) pages.get(pageNo);
    }

    /**
     * @return the number of pages
     */
    public final int getPageCount() {
        return pages.size();
    }

    /**
     * @return the texture IDs
     */
    public final int[] getTextureIds() {
        // Returns the field itself. [0] is the page texture and [1] the shadow texture.
        return textureIds;
    }

    /**
     * @param page the startBookEndPage to set
     */
    public final void setStartBookEnd(Page page) {
        acquireLock("setStartBookEndPage");
        try {
            if (startBookEnd != null) {
                allTiles.remove(startBookEnd);
            }
            startBookEnd = page;
            // -1 matches getPage(-1) and the page index numbering that excludes book ends.
            startBookEnd.index = -1;
            allTiles.add(0, startBookEnd);
            startBookEnd.useViewport = true;
        } finally {
            releaseLock();
        }
    }

    /**
     * @return the startBookEndPage
     */
    public final Page getStartBookEnd() {
        return startBookEnd;
    }

    /**
     * @param page the endBookEndPage to set
     */
    public final void setEndBookEnd(Page page) {
        acquireLock("setEndBookEndPage");
        try {
            if (endBookEnd != null) {
                allTiles.remove(endBookEnd);
            }
            endBookEnd = page;
            // Appended last. Its index is not assigned here, but addPage and removePage keep
            // adjusting it.
            allTiles.add(endBookEnd);
            endBookEnd.useViewport = true;
        } finally {
            releaseLock();
        }
    }

    /**
     * @return the endBookEndPage
     */
    public final Page getEndBookEnd() {
        return endBookEnd;
    }

    /**
     * Queue a task to be run on the UI thread after the next rendering pass
     * 
     * @param r the runnable to queue
     */
    public final void queueUiTask(Runnable r) {
        synchronized (uiTasks) {
            // NOTE: if rendering is not currently happening, this won't execute until the next frame is drawn
            uiTasks.add(r);
        }
    }
    
    boolean noBitmaps;
    
    final void recycleBitmaps() {
        // Set outside the lock. onDrawFrame reads it to free every tile texture and empty the
        // cache.
        noBitmaps = true;
        acquireLock("noBitmaps");
        try {
            for (Page page: pages) {
                page.releaseBitmap(); 
            }
        } finally {
            releaseLock();
        }
    }
    
    /**
     * Only lifts the flag; released bitmaps are not reloaded here.
     */
    final void allowBitmaps() {
        noBitmaps = false;
    }
    
    private boolean sizeChanged;
    
    public final void onSizeChanged() {
        acquireLock("setSizeChanged");
        try {
            // Consumed and cleared by the next onDrawFrame.
            sizeChanged = true;
        } finally {
            releaseLock();
        }
    }
    
    /**
     * Pixel sizes from the bounds-only decode in the constructor, not from the uploaded textures.
     */
    Rect pageBounds;
    Rect shadowBounds;
}
