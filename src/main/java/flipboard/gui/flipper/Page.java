/*
 * Draws one page of a page-flip effect with OpenGL ES 1.x as two textured quads that hinge on the
 * page's centre line, either top/bottom (vertical) or left/right. layout stores size and placement
 * and builds the texture and vertex buffers. setBitmap hands over a screenshot, loadTexture
 * uploads it under the renderer lock and gives the bitmap back to ScreenshotPool, and draw folds
 * the quads by angle on each frame. One half folds by this page's position and the other by the
 * position of the neighbour from getNextPage, so adjacent pages stay joined. startFlip records
 * velocity, target and start time, which the animation code reads through the getters.
 */
package flipboard.gui.flipper;

import android.opengl.GLUtils;
import android.util.FloatMath;
import android.view.View;

import flipboard.util.Compression;
import flipboard.util.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Page {
    public static final Logger2 LOG = Logger2.getLogger("flipper");

    protected final FlipView controller;
    protected View view;
    protected BitmapHolder bitmap;
    /**
     * Animation length in milliseconds; getProgress divides elapsed time by it.
     */
    protected float duration;
    /**
     * Size of the GL texture: the bitmap size, or each side rounded up to a power of two when the
     * renderer lacks NPOT support.
     */
    protected int textureWidth, textureHeight;
    protected long startTime;
    /**
     * Four vertices of x, y, z each; vertexCoords is the half mapped to texCoordBuffer and folded
     * by the neighbour's position, vertexCoords2 the half mapped to texCoordBuffer2 and folded by
     * this page's position.
     */
    protected float[] vertexCoords, vertexCoords2;
    protected FloatBuffer vertexBuffer, vertexBuffer2, texCoordBuffer, texCoordBuffer2;
    /**
     * Half the page size in GL units, where the view's width spans 2 units.
     */
    protected float halfPageWidth, halfPageHeight;
    protected float pageHeightPx; // page height in multiples of half view width
    /**
     * Translation applied before drawing, set in layout to place the page within the view at its
     * origin.
     */
    protected float offsetY, offsetX;

    protected int bitmapWidth;
    protected int bitmapHeight;
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Positions are fold angles in radians from 0 to pi; draw turns them into angles as
     * maxPosition minus position.
     */
    protected float maxPosition = (float) Math.PI;
    protected float position = maxPosition;
    protected FlipRenderer renderer;
    /**
     * One-element array so it can be passed to glGenTextures; 0 means no texture is assigned.
     */
    protected int[] textureId = new int[1];

    /**
     * Slot in the renderer; the neighbours are the pages at index plus and minus one.
     */
    int index;
    public int drawCount = 0;
    public int positionChanges = 0;
    int unusedTexture = -1;
    public boolean needsRedraw;
    /**
     * Volatile so a value written on one thread is seen by another thread reading it.
     */
    private volatile boolean animating;
    public boolean needsUpload = true; // set to false when a bitmap is provided
    public boolean useViewport = false; // draw from the renderer's shared texture

    private boolean vertical;
    private long lastTouchTime;
    private float velocity;
    /**
     * Wall-clock milliseconds until which isHeld reports true.
     */
    private long holdUntil;
    private float targetOffset;
    private float endPosition;
    public boolean isLocked;
    public boolean isHorizontal;
    boolean flipping;
    FlipDirection direction;

    public Page(FlipView controller, View view, FlipRenderer renderer) {
        this.controller = controller;
        this.view = view;
        this.renderer = renderer;
        // Per-vertex RGBA colours for the two halves, four vertices of four floats each; draw
        // rewrites the RGB values every frame and leaves alpha at 1.
        colorsA = new float[] {
                1, 1, 1, 1,
                1, 1, 1, 1,
                1, 1, 1, 1,
                1, 1, 1, 1
        };
        // Direct buffers in native byte order, as GL client-side arrays require, at 4 bytes per
        // float.
        ByteBuffer byteBufA = ByteBuffer.allocateDirect(colorsA.length * 4);
        byteBufA.order(ByteOrder.nativeOrder());
        colorsBufferA = byteBufA.asFloatBuffer();
        colorsB = new float[] {
                1, 1, 1, 1,
                1, 1, 1, 1,
                1, 1, 1, 1,
                1, 1, 1, 1
        };
        ByteBuffer byteBufB = ByteBuffer.allocateDirect(colorsA.length * 4);
        byteBufB.order(ByteOrder.nativeOrder());
        colorsBufferB = byteBufB.asFloatBuffer();
    }

    /**
     * GL space here is 2 units across the view width, so the view height is 2 * vh / vw; for vw
     * 1080 and vh 1920 that is about 3.56.
     */
    public final void layout(boolean vertical, int w, int h, int vw, int vh, float originX, float originY) {
        float glw = 2f;
        float glh = 2f / vw * vh;
        this.vertical = vertical;
        bitmapWidth = w;
        bitmapHeight = h;
        viewWidth = vw;
        viewHeight = vh;
        // center bitmap
        offsetY = glh / 2 - (glh / vh * h) / 2 - (glh * (originY / vh));
        // Example: a full-width page (w = vw) at originX 0 gets offsetX 0; a half-width page at
        // originX = vw/2 gets -1 + 0.5 + 1 = 0.5, centred in the right half. offsetY works the
        // same way downward, with originY measured from the top.
        offsetX = -glw / 2 + glw / vw * w / 2 + (glw / vw * originX);
        // The buffers depend on the sizes just stored, so they are rebuilt here.
        prepareBuffers();
    }

    protected void prepareBuffers() {
        float[] texCoordsA;
        float[] texCoordsB;
        float u, v;
        // Without NPOT support each side is the next power of two, so a 1080x1920 bitmap gets
        // 2048x2048; u and v then keep only the part the bitmap fills, 1080/2048 ≈ 0.53 and
        // 1920/2048 = 0.9375.
        if (!renderer.hasNpotTextures) {
            // calculate good power of two values
            textureWidth = Compression.nextPowerOfTwo(bitmapWidth);
            textureHeight = Compression.nextPowerOfTwo(bitmapHeight);
        } else {
            textureWidth = bitmapWidth;
            textureHeight = bitmapHeight;
        }

        // With useViewport the texture is the renderer's shared one, so the view's share of
        // pageBounds sets how much of it is sampled.
        if (useViewport) {
            // use viewport
            u = (float) viewWidth / renderer.pageBounds.width();
            v = (float) viewHeight / renderer.pageBounds.height();
        } else {
            u = (float) bitmapWidth / textureWidth;
            v = (float) bitmapHeight / textureHeight;
        }

        // Each half samples half the texture: vertical splits at t = 0.5 into two bands,
        // horizontal splits at s = 0.5, in the vertex order of the triangle strips built below.
        if (vertical) {
            texCoordsA = new float[] {
                    1, 0,
                    0, 0,
                    1, 0.5f,
                    0, 0.5f
            };
            texCoordsB = new float[] {
                    1, 0.5f,
                    0, 0.5f,
                    1, 1,
                    0, 1
            };
        } else {
            texCoordsA = new float[] {
                0, 0,
                0, 1,
                0.5f, 0,
                0.5f, 1
        };
            texCoordsB = new float[] {
                0.5f, 0,
                0.5f, 1,
                1, 0,
                1, 1
        };
        }

        // Even indices are s and are scaled by u, odd ones are t and are scaled by v, so the
        // coordinates cover only the used region.
        for (int i = 0; i < texCoordsA.length; i++) {
            if (i % 2 == 0) {
                texCoordsA[i] *= u;
                texCoordsB[i] *= u;
            } else {
                texCoordsA[i] *= v;
                texCoordsB[i] *= v;
            }
        }

        // Allocated once and refilled on later calls; each fill ends by rewinding, so the next put
        // starts at 0 and GL reads from the start.
        if (texCoordBuffer == null) {
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(texCoordsA.length * 4);
            byteBuf.order(ByteOrder.nativeOrder());
            texCoordBuffer = byteBuf.asFloatBuffer();
        }
        texCoordBuffer.put(texCoordsA);
        texCoordBuffer.position(0);

        if (texCoordBuffer2 == null) {
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(texCoordsB.length * 4);
            byteBuf.order(ByteOrder.nativeOrder());
            texCoordBuffer2 = byteBuf.asFloatBuffer();
        }
        texCoordBuffer2.put(texCoordsB);
        texCoordBuffer2.position(0);

        // With vw 1080 and a full-width bitmap, pageWidthPx is 2 and halfPageWidth is 1; the
        // height follows the bitmap's aspect ratio, so a height of 1920 gives about 3.56.
        float pageWidthPx = 2f * bitmapWidth / viewWidth; // page width in multiples of half view width
        halfPageWidth = pageWidthPx / 2;
        pageHeightPx = (pageWidthPx / bitmapWidth) * bitmapHeight;
        halfPageHeight = pageHeightPx / 2;

        // Only the fixed axis is set here: vertical halves span ±halfPageWidth in x and horizontal
        // ones ±halfPageHeight in y; the other coordinates start at 0 and draw fills in the
        // folding edge.
        if (vertical) {
            vertexCoords = new float[] {
                    halfPageWidth, 0, 0,
                    -halfPageWidth, 0, 0,
                    halfPageWidth, 0, 0,
                    -halfPageWidth, 0, 0
            };
            vertexCoords2 = new float[] {
                    halfPageWidth, 0, 0,
                    -halfPageWidth, 0, 0,
                    halfPageWidth, 0, 0,
                    -halfPageWidth, 0, 0
            };
        } else {
            vertexCoords = new float[] {
                    0, halfPageHeight, 0,
                    0, -halfPageHeight, 0,
                    0, halfPageHeight, 0,
                    0, -halfPageHeight, 0
            };
            vertexCoords2 = new float[] {
                    0, halfPageHeight, 0,
                    0, -halfPageHeight, 0,
                    0, halfPageHeight, 0,
                    0, -halfPageHeight, 0
            };
        }

        // Sized for 12 floats and reused; draw copies the arrays in on every frame.
        if (vertexBuffer == null) {
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertexCoords.length * 4);
            byteBuf.order(ByteOrder.nativeOrder());
            vertexBuffer = byteBuf.asFloatBuffer();
        }
        if (vertexBuffer2 == null) {
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertexCoords2.length * 4);
            byteBuf.order(ByteOrder.nativeOrder());
            vertexBuffer2 = byteBuf.asFloatBuffer();
        }
    }

    /**
     * Runs under the renderer lock so loadTexture cannot read or recycle bitmap at the same time.
     * A null holder changes nothing. With renderer.noBitmaps the holder goes straight back to the
     * pool; otherwise any bitmap not yet uploaded is recycled before it is replaced, and a render
     * is requested.
     */
    public final void setBitmap(BitmapHolder bitmapHolder) {
        renderer.acquireLock("setBitmap");
        try {
            if (bitmapHolder != null) {
                this.needsUpload = false;
                if (!renderer.noBitmaps) {
                    if (bitmap != null)
                        ScreenshotPool.instance.recycle(bitmap);
                    this.bitmap = bitmapHolder;
                    renderer.getGLView().requestRender();
                } else {
                    ScreenshotPool.instance.recycle(bitmapHolder);
                }
            }
        } finally {
            renderer.releaseLock();
        }
    }

    /**
     * Clamps the position to between 0 and {@code maxPosition}.
     */
    public void setPosition(float newPosition) {
        // Example: -0.2 becomes 0 and 4 becomes pi. A render is requested only when the clamped
        // value differs, while lastTouchTime is updated on every call.
        positionChanges++;
        newPosition = Math.min(maxPosition, Math.max(0, newPosition));
        boolean needsUpdate = position != newPosition;
        position = newPosition;
        if (needsUpdate)
            renderer.getGLView().requestRender();
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Returns a value between 0 and {@code maxPosition}.
     */
    public final float getPosition() {
        return position;
    }

    /**
     * Returns the position of {@link #getNextPage()}, or 0 if there is none.
     */
    public final float getPreviousPosition() {
        // The neighbour at index - 1 supplies the angle that folds this page's first half in draw.
        Page previousPage = getNextPage();
        return previousPage != null ? previousPage.position : 0;
    }

    /**
     * 0 is the no-texture id, which reset also restores.
     */
    public final boolean hasTexture() {
        return textureId[0] != 0;
    }

    public boolean hasBitmap() {
        return bitmap != null;
    }

    private final float[] colorsA;
    private final FloatBuffer colorsBufferA;
    private final float[] colorsB;
    private final FloatBuffer colorsBufferB;

    public void draw(GL10 gl) {
        // vertexCoords stays null until prepareBuffers has run from layout or loadTexture.
        if (vertexCoords == null) {
            LOG.warn("SinglePage got told to draw before it was ready");
            return;
        }

        drawCount++;

        final float previousPosition = getPreviousPosition();

        // The push/pop pair keeps this page's translation from leaking into later drawing.
        gl.glPushMatrix();

        gl.glTranslatef(offsetX, offsetY, 0);

        // Uses the renderer's shared texture, this page's own texture, or no texture when no id is
        // set yet; in that last case the quads show only their vertex colours.
        if (useViewport) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, renderer.getTextureIds()[0]);
        } else if (textureId[0] != 0) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
        } else if (textureId[0] == 0) {
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }

        // Angles run opposite to positions: position pi gives angle 0 and position 0 gives angle
        // pi.
        float anglePrev = maxPosition - previousPosition;
        float angleNow = maxPosition - position;

        float offset = vertical ? halfPageHeight : halfPageWidth;

        // The folding edge sits at radius offset from the hinge; angle 0 leaves it flat at z 0,
        // and angle pi/2 lifts it to z = offset.
        float p = FloatMath.sin(anglePrev) * offset;
        float p2 = -FloatMath.cos(anglePrev) * offset;
        float q = FloatMath.sin(angleNow) * offset;
        float q2 = FloatMath.cos(angleNow) * offset;

        // Only vertices 0 and 1 of the first half and vertices 2 and 3 of the second half move;
        // the others stay at y = z = 0 on the hinge. At position pi the second half's edge lies at
        // y = -offset, at pi/2 it stands at z = offset, and at 0 it lies at y = +offset.
        if (vertical) {
            vertexCoords[1] = p2;
            vertexCoords[2] = p;
            vertexCoords[4] = p2;
            vertexCoords[5] = p;

            vertexCoords2[7] = -q2;
            vertexCoords2[8] = q;
            vertexCoords2[10] = -q2;
            vertexCoords2[11] = q;
        } else {
            // Horizontal mode moves x instead of y with the opposite sign, so at angle 0 both
            // edges lie at x = +offset.
            vertexCoords[0] = -p2;
            vertexCoords[2] = p;
            vertexCoords[3] = -p2;
            vertexCoords[5] = p;

            vertexCoords2[6] = q2;
            vertexCoords2[8] = q;
            vertexCoords2[9] = q2;
            vertexCoords2[11] = q;
        }
        // Rewinding after put lets the next frame overwrite from the start and lets GL read all 12
        // floats.
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);
        vertexBuffer2.put(vertexCoords2);
        vertexBuffer2.position(0);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        // Four vertices per half, drawn as a two-triangle strip.
        int backCoords = vertexCoords.length / 3;
        int frontCoords = vertexCoords2.length / 3;
        gl.glFrontFace(GL10.GL_CCW);

        float frontBrightness = 1f, backBrightness = 1f;
        // Shading by this page's angle: below pi/2 the front darkens, down to 0.4 at position 0 (1
        // - 0.6 cos 0); from pi/2 upward the back dims slightly, to 0.925 at pi/2 and back to 1 at
        // pi.
        if (position < maxPosition / 2) {
            frontBrightness = 1f - 0.6f * FloatMath.cos(position);
        } else {
            backBrightness = 1f - 0.075f * FloatMath.sin(position);
        }

        float previousFrontBrightness = 1f, previousBackBrightness = 1f;
        // The same for the neighbour: above pi/2 its back factor falls to 0.4 at pi (1 + 0.6 cos
        // pi); otherwise its front factor dips at most to 0.925.
        if (previousPosition > maxPosition / 2) {
            previousBackBrightness = 1f + 0.6f * FloatMath.cos(previousPosition);
        } else {
            previousFrontBrightness = 1f - 0.075f * FloatMath.sin(previousPosition);
        }

        // The RGB of all four vertices gets frontBrightness while alpha keeps its initial 1;
        // vertices 2 and 3, on the hinge, are further multiplied by previousFrontBrightness, so
        // the shading blends across the half.
        colorsA[0] = colorsA[1] = colorsA[2] = colorsA[4] = colorsA[5] = colorsA[6] = colorsA[8] = colorsA[9] = colorsA[10] = colorsA[12] = colorsA[13] = colorsA[14] = frontBrightness;
        colorsA[8] *= previousFrontBrightness;
        colorsA[9] *= previousFrontBrightness;
        colorsA[10] *= previousFrontBrightness;
        colorsA[12] *= previousFrontBrightness;
        colorsA[13] *= previousFrontBrightness;
        colorsA[14] *= previousFrontBrightness;
        colorsBufferA.put(colorsA);
        colorsBufferA.position(0);

        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorsBufferA);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, backCoords);

        // The second half mirrors this: its base is previousBackBrightness, and vertices 0 and 1,
        // its hinge side, are also multiplied by backBrightness.
        colorsB[0] = colorsB[1] = colorsB[2] = colorsB[4] = colorsB[5] = colorsB[6] = colorsB[8] = colorsB[9] = colorsB[10] = colorsB[12] = colorsB[13] = colorsB[14] = previousBackBrightness;
        colorsB[0] *= backBrightness;
        colorsB[1] *= backBrightness;
        colorsB[2] *= backBrightness;
        colorsB[4] *= backBrightness;
        colorsB[5] *= backBrightness;
        colorsB[6] *= backBrightness;
        colorsBufferB.put(colorsB);
        colorsBufferB.position(0);

        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorsBufferB);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer2);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, frontCoords);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

        gl.glPopMatrix();
    }

    /**
     * Loads an OpenGL texture from the pending bitmap.
     */
    public void loadTexture(GL10 gl) {
        boolean usedCachedTexture = false;
        // Recomputes the texture size and coordinates first, so the size check and cache lookup
        // below use the current layout.
        prepareBuffers();
        boolean found = false;
        // The lock stops setBitmap and releaseBitmap from swapping or recycling bitmap during the
        // upload.
        renderer.acquireLock("load gl texture");
        try {
            if (bitmap != null) {
                // Returning here still releases the lock in finally, and it also skips the
                // off-side draw at the end.
                if (textureHeight == 0 || textureWidth == 0) {
                    LOG.warn("Size is 0 for page %s while trying to load a bitmap", index);
                    return;
                }
                if (textureId[0] == 0) {
                    /* If the textureID is not set we check the texture cache for a matching texture. */
                    int cachedTextureId = renderer.takeCachedTexture(textureWidth, textureHeight);
                    // 0 from takeCachedTexture means no texture of this size was cached.
                    if (cachedTextureId != 0) {
                        usedCachedTexture = true;
                        textureId[0] = cachedTextureId;
                    }
                }

                // With NPOT support a new texture takes its size from the bitmap through
                // texImage2D; an id that is already assigned is overwritten in place with
                // texSubImage2D.
                if (renderer.hasNpotTextures) {
                	if (textureId[0] == 0) {
                		gl.glGenTextures(1, textureId, 0);
                		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap.bitmap, 0);
                	} else {
                		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                		GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap.bitmap);
                	}
                } else {
                    // Without NPOT support an empty power-of-two texture is allocated with null
                    // data and the bitmap is copied into its corner at 0,0, which is why
                    // prepareBuffers scales u and v below 1.
                    if (textureId[0] == 0) {
                        gl.glGenTextures(1, textureId, 0);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, textureWidth, textureHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
                    } else {
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                    }
                    GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap.bitmap);
                }

                // Specify filtering (minifying and magnifying) techniques to use
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

                // Once uploaded the bitmap is no longer needed; it goes back to ScreenshotPool and
                // hasBitmap turns false.
                ScreenshotPool.instance.recycle(bitmap);
                bitmap = null;
                found = true;
            }
        } finally {
            renderer.releaseLock();
        }

        // draw once off to the side unless a cached texture was reused
        if (!found || !usedCachedTexture) {
            gl.glPushMatrix();
            gl.glTranslatef(200, 0, 0);
            draw(gl);
            gl.glPopMatrix();
        }
    }

    final boolean isVisible() {
        // At rest means within 0.001 rad of 0 or pi; the result is true only when this page and
        // its neighbour are both at rest and a texture is assigned.
        final boolean side1 = position >= maxPosition - 0.001 || position <= 0.001;
        final float previousPosition = getPreviousPosition();
        final boolean side2 =
                previousPosition >= maxPosition - 0.001 || previousPosition <= 0.001;
        return (side1 && side2 && textureId[0] != 0);
    }

    final void reset() {
        // Only forgets the id and makes no GL call, so the next loadTexture takes a cached texture
        // or generates a new one.
        textureId[0] = 0;
        releaseBitmap();
        needsRedraw = false;
        needsUpload = true;
    }

    final void releaseBitmap() {
        // Takes the same lock as setBitmap and loadTexture, so the bitmap is not recycled in the
        // middle of an upload.
        renderer.acquireLock("release bitmap");
        try {
            if (bitmap != null) {
                ScreenshotPool.instance.recycle(bitmap);
                bitmap = null;
            }
        } finally {
            renderer.releaseLock();
        }
    }

    public final void startFlip(FlipDirection dir, float velocity_) {
        // Defaults: a 450 ms duration, listener events on, and a start that may be delayed behind
        // a locked neighbour.
        startFlip(dir, true, velocity_, 450, true);
    }

    public final void startFlip(FlipDirection dir, boolean generateListenerEvents, float velocity_, int duration_, boolean allowExtension) {
        duration = duration_;
        direction = dir;
        // Speeds below 0.006 in size get 0.006 pointing toward the nearer end: above pi/2 toward
        // pi, otherwise toward 0, so exactly pi/2 picks -0.006. Larger speeds are capped at ±0.1,
        // so 0.5 becomes 0.1.
        if (Math.abs(velocity_) < 0.006f) {
            if (position > maxPosition / 2)
                this.velocity = 0.006f;
            else
                this.velocity = -0.006f;
        } else if (velocity_ > 0) {
            this.velocity = Math.min(velocity_, 0.1f);
        } else {
            this.velocity = Math.max(velocity_, -0.1f);
        }

        // A flip toward NEXT commits only when it moves toward 0, and one toward PREVIOUS only
        // when it moves toward pi; otherwise the page falls back and flipping is false. The
        // controller's animating flag follows flipping.
        if (generateListenerEvents) {
            if (direction == FlipDirection.NEXT) {
                if (velocity < 0) {
                    controller.onFlipCommitted(FlipDirection.NEXT);
                    flipping = true;
                } else {
                    flipping = false;
                }
            } else {
                if (velocity > 0) {
                    controller.onFlipCommitted(FlipDirection.PREVIOUS);
                    flipping = true;
                } else {
                    flipping = false;
                }
            }
            controller.setAnimating(flipping);
        }

        // The target is the end the velocity points at; endPosition is one velocity step ahead of
        // the current position.
        if (velocity > 0) {
            targetOffset = maxPosition;
        } else {
            targetOffset = 0;
        }

        endPosition = position + velocity;

        startTime = System.currentTimeMillis();

        // If the neighbour in the flip direction is locked, this flip starts no earlier than that
        // neighbour; with allowExtension it starts at least 10% of the duration later, e.g. 45 ms
        // for 450 ms.
        Page otherPage = direction == FlipDirection.NEXT ? getNextPage() : getPreviousPage();
        if (otherPage != null && otherPage.isLocked) {
            if (allowExtension) {
                startTime = Math.max(System.currentTimeMillis(), otherPage.startTime + (int)(duration_ * 0.1f));
            } else {
                startTime = Math.max(System.currentTimeMillis(), otherPage.startTime);
            }
        }
    }

    public final float getTargetOffset() {
        return targetOffset;
    }

    public final float getEndPosition() {
        return endPosition;
    }

    /**
     * Progress is the linear time progress of the animation, from 0 to 1
     */
    public final float getProgress() {
        // Example: 225 ms into a 450 ms flip gives 0.5; a start time still in the future, which
        // startFlip can set, gives the floor 0.001.
        return Compression.clamp((float)(System.currentTimeMillis() - startTime) / duration, 0.001f, 1f);
    }

    public final boolean isAnimating() {
        return animating;
    }

    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Previous is index + 1 and next is index - 1 in the renderer's numbering.
     */
    public Page getPreviousPage() {
        return renderer.getPage(index + 1);
    }

    public Page getNextPage() {
        return renderer.getPage(index - 1);
    }

    public final float getPageWidth() {
        return halfPageWidth * 2;
    }

    public final float getPageHeight() {
        return halfPageHeight * 2;
    }

    final void setHoldUntil(long holdUntil) {
        this.holdUntil = holdUntil;
    }

    final boolean isHeld() {
        // Held while locked, or until holdUntil (wall-clock milliseconds) has passed.
        return this.isLocked || holdUntil > System.currentTimeMillis();
    }
}
