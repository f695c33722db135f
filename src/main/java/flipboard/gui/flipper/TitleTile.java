/*
 * Draws a title tile as a page: after the base page is drawn, it adds a quad carrying the
 * renderer's shared shadow texture, rotated between 0 and 180 degrees, and a text label rendered
 * from a text view into its own texture. setPosition picks the target angle and the label string
 * by whether the position passes 1, and marks the text dirty. draw runs on the GL thread; it steps
 * the angle toward its target each frame and rebuilds the text texture when it is dirty.
 * prepareBuffers must run before draw, since it builds the quad buffers and the vertical placement
 * that draw reads.
 */
package flipboard.gui.flipper;

import android.graphics.PointF;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.util.TypedValue;
import android.view.View;

import flipboard.app.StringIds;
import flipboard.gui.FLTextView;
import flipboard.service.MainApp;
import flipboard.util.Compression;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class TitleTile extends Page {

    /**
     * The default title only sets the dirty flag; its texture is built on the first draw, because
     * GL calls need the render thread.
     */
    public TitleTile(final FlipView controller, final FlipRenderer renderer) {
        super(controller, null, renderer);
        useViewport = true;
        setTitleText(renderer.getGLView().getContext().getString(StringIds.titleDefault));
    }

    private ByteBuffer texCoordBytes;
    private FloatBuffer vertexBuffer3;
    private FloatBuffer texCoords;
    private float[] vertices;
    private float tileWidth, tileHeight;
    /**
     * Angles are in degrees, because draw passes currentAngle straight to glRotatef.
     */
    private float currentAngle = 0, targetAngle = 0;
    private long lastUpdate;
    private float textY;

    @Override
    protected final void prepareBuffers() {
        super.prepareBuffers();
        // Maps pixels to GL units so that viewWidth spans 2 units. For example, with viewWidth 480
        // and a 96 px shadow bitmap, scale is about 0.004167 and tileWidth is 0.4.
        final float scale = 2f / viewWidth;
        tileWidth = renderer.shadowBounds.width() * scale;
        tileHeight = renderer.shadowBounds.height() * scale;

        // The quad is centred on the origin so it rotates about its own centre. Its strip order
        // (top-right, top-left, bottom-right, bottom-left) winds clockwise, which matches the
        // glFrontFace(GL_CW) set in draw.
        vertices = new float[] { // 
                tileWidth / 2, tileHeight / 2, 0, //
                tileWidth / -2, tileHeight / 2, 0, //
                tileWidth / 2, tileHeight / -2, 0, //
                tileWidth / -2, tileHeight / -2, 0 };
        

        ByteBuffer vertexBytes3 = ByteBuffer.allocateDirect(vertices.length * 4);
        vertexBytes3.order(ByteOrder.nativeOrder());
        vertexBuffer3 = vertexBytes3.asFloatBuffer();
        vertexBuffer3.put(vertices);
        vertexBuffer3.position(0);

        // textureScale stays null until onSurfaceCreated has run, so the code falls back to the
        // whole texture. Otherwise the coordinates cover only the part of a power-of-two texture
        // that the shadow bitmap fills.
        PointF textureScale = renderer.textureScale;
        if (textureScale == null) {
            textureScale = new PointF(1.0f, 1.0f);
        }

        float[] texCoordArray = { // 
                textureScale.x, 0f, //
                0f, 0f, //
                textureScale.x, textureScale.y, //
                0f, textureScale.y };

        texCoordBytes = ByteBuffer.allocateDirect(texCoordArray.length * 4);
        texCoordBytes.order(ByteOrder.nativeOrder());
        texCoords = texCoordBytes.asFloatBuffer();
        texCoords.put(texCoordArray);
        texCoords.position(0);
        
        // Sets the vertical centre of the shadow and text row, which is later applied by the
        // glTranslatef in draw.
        textY = (float) pageHeightPx / 2f;
        
        textY -= textOffset;
    }

    private String titleText;

    private int[] textureId2 = new int[1];
    private boolean textDirty = false;
    private FloatBuffer textVertices;
    private FloatBuffer textTexCoords;
    
    private final float textOffset = 0.17f;

    private void setTitleText(String title) {
        titleText = title;
        // The dirty flag is guarded by the same monitor that draw holds while it rebuilds the
        // texture, so a new title set mid-rebuild is not lost.
        synchronized (this) {
            textDirty = true;
        }
    }

    @Override
    public final void draw(GL10 gl) {
        super.draw(gl);

        if (targetAngle != currentAngle) {
            final long now = System.currentTimeMillis();

            if (currentAngle != targetAngle) {
                final float speed = 0.8f;
                // Moves 0.8 degrees per elapsed millisecond and clamps at the target. For example,
                // 100 ms after the target becomes 180 the angle is 80, and at 225 ms or later it
                // is exactly 180.
                float change = speed * (now - lastUpdate);
                if (currentAngle < targetAngle) {
                    currentAngle += change;
                    if (currentAngle > targetAngle) {
                        currentAngle = targetAngle;
                    }
                } else {
                    currentAngle -= change;
                    if (currentAngle < targetAngle) {
                        currentAngle = targetAngle;
                    }
                }
                // Keeps frames coming until the angle reaches its target, because nothing else may
                // request a render.
                renderer.getGLView().requestRender();
            }
            lastUpdate = now;
        }

        // The tile overlays the page, so depth testing is turned off and blending is turned on.
        // Both are restored at the end of draw.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);

        // The outer matrix keeps the row translation for both quads. The inner push limits the
        // rotation to the shadow quad, so the text is not rotated.
        gl.glPushMatrix();
        gl.glTranslatef(-0.83f, textY, 0);

        // Rotate the shadow texture by the current angle
        gl.glPushMatrix();
        gl.glRotatef(currentAngle, 0, 0, 1);
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, renderer.getTextureIds()[1]);
        // These wrap modes are set on the renderer's shared texture object, so they stay in effect
        // for anything else that binds it.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glFrontFace(GL10.GL_CW);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);

        gl.glPopMatrix();

        synchronized (this) {
            // Builds a new text texture. Deleting id 0 on the first pass is ignored by GL.
            if (textDirty) {
                gl.glDeleteTextures(1, textureId2, 0);

                final FLTextView titleTextView = new FLTextView(controller.getContext());
                titleTextView.setTextColor(0xffffffff);
                titleTextView.setTypeface((Typeface) MainApp.typefaceMap.get("medium"));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleTextView.setText(titleText);
                final float scale = 2f / viewWidth;
                // The text width is capped at the view width minus the tile width and 0.51 units,
                // converted back to pixels. With viewWidth 480 and tileWidth 0.4, that is 480 -
                // 218.4, so w is 261.
                int w = (int)(viewWidth - (tileWidth + 0.51f) / scale);
                titleTextView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                titleTextView.layout(0, 0, titleTextView.getMeasuredWidth(), titleTextView.getMeasuredHeight());

                BitmapHolder tileBitmapHolder = ScreenshotPool.instance.takeScreenshot(titleTextView);

                gl.glEnable(GL10.GL_CULL_FACE);
                gl.glGenTextures(1, textureId2, 0);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId2[0]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

                float textureWidth2, textureHeight2;
                // With NPOT support the bitmap is uploaded as is, and the coordinates span the
                // full texture. Otherwise a power-of-two texture is allocated and the bitmap is
                // copied into its corner. For example, a 200x30 view gives 256x32, so the
                // coordinates are 0.78125 and 0.9375.
                if (renderer.hasNpotTextures) {
                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, tileBitmapHolder.bitmap, 0);
                    textureWidth2 = 1;
                    textureHeight2 = 1;
                } else {
                    int bWidth = Compression.nextPowerOfTwo(tileBitmapHolder.bitmap.getWidth());
                    int bHeight = Compression.nextPowerOfTwo(tileBitmapHolder.bitmap.getHeight());
                    textureWidth2 = (float) titleTextView.getWidth() / bWidth;
                    textureHeight2 = (float) titleTextView.getHeight() / bHeight;
                    gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bWidth, bHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
                    GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, tileBitmapHolder.bitmap);
                }

                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId2[0]);

                float width = titleTextView.getWidth() * scale;
                float height = titleTextView.getHeight() * scale;

                // The quad runs from x 0 to width, so the text grows rightward from its anchor and
                // is centred vertically on the row.
                float[] vertices2 = new float[] { // 
                        width, height / 2, 0, //
                        0, height / 2, 0, //
                        width, height / -2, 0, //
                        0, height / -2, 0 };

                ByteBuffer vertexBytes3 = ByteBuffer.allocateDirect(vertices2.length * 4);
                vertexBytes3.order(ByteOrder.nativeOrder());
                textVertices = vertexBytes3.asFloatBuffer();
                textVertices.put(vertices2);
                textVertices.position(0);

                float[] texCoordArray = { // 
                        textureWidth2, 0f, //
                        0f, 0f, //
                        textureWidth2, textureHeight2, //
                        0f, textureHeight2 };

                texCoordBytes = ByteBuffer.allocateDirect(texCoordArray.length * 4);
                texCoordBytes.order(ByteOrder.nativeOrder());
                textTexCoords = texCoordBytes.asFloatBuffer();
                textTexCoords.put(texCoordArray);
                textTexCoords.position(0);
                
                // GL has already copied the pixels, so the screenshot bitmap can go back to the
                // pool.
                ScreenshotPool.instance.recycle(tileBitmapHolder);

                textDirty = false;
            }
        }
        
        // This shift is applied on the outer, unrotated matrix, so the text sits textOffset to the
        // right of the shadow's centre.
        gl.glTranslatef(textOffset, 0, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId2[0]);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, textVertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textTexCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);

        // Restore the GL state
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // Disable blend
        gl.glDisable(GL10.GL_BLEND);

        gl.glEnable(GL10.GL_DEPTH_TEST);

        gl.glPopMatrix();
    }

    @Override
    public final void loadTexture(GL10 gl) {
        super.loadTexture(gl);
    }

    @Override
    public final void setPosition(float position) {
        super.setPosition(position);

        // The threshold is 1 radian of the page position, which is past roughly 57 degrees. The
        // title and target change only when the target actually changes, so the text texture is
        // not rebuilt every frame.
        if (position > 1f) {
            if (targetAngle != 180) {
                targetAngle = 180;
                setTitleText(renderer.getGLView().getContext().getString(StringIds.titleFlipped));
                // Resetting lastUpdate makes the first animation step measure time from this
                // change, not from when the previous animation ended.
                lastUpdate = System.currentTimeMillis();
            }
        } else {
            if (targetAngle != 0) {
                targetAngle = 0;
                setTitleText(renderer.getGLView().getContext().getString(StringIds.titleDefault));
                lastUpdate = System.currentTimeMillis();
            }
        }

    }
}
