/*
 * Plays a looping frame animation on a flip page. loadTexture fills every empty textureId slot
 * with one texture per drawable resource and builds two quads for the page's upper and lower
 * halves. draw picks a frame from the wall clock and renders both quads tilted by the flip
 * position. releaseTextures deletes the textures and zeroes the slots so the next loadTexture
 * rebuilds them. loadTexture must run on the GL thread before draw, otherwise draw only logs a
 * warning.
 */
package flipboard.gui.firstrun;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLUtils;

import flipboard.gui.flipper.Page;

import javax.microedition.khronos.opengles.GL10;

public final class AnimatingSurface extends Page {
   /**
    * One resource per frame, paired by index with textureId, which must be at least as long.
    */
   private int[] imageResIds;
   /**
    * Frame length and loop length in milliseconds; frameMillis must be non-zero and cycleMillis /
    * frameMillis no larger than the number of textures.
    */
   private int frameMillis;
   private int cycleMillis;
   boolean ready;

   @Override
   public final void loadTexture(GL10 gl) {
      this.prepareBuffers();

      for(int i = 0; i < this.imageResIds.length; ++i) {
         if(this.textureId[i] == 0) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)this.controller.getContext().getResources().getDrawable(this.imageResIds[i]);
            // Each frame is copied to ARGB_8888 for upload and recycled once the texture holds its
            // pixels.
            Bitmap bitmap = bitmapDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            // Without non-power-of-two support the bitmap goes into the corner of an empty
            // textureWidth x textureHeight texture; if either size is still zero the method
            // returns before building the quads.
            if(!this.renderer.hasNpotTextures) {
               if(this.textureHeight == 0 || this.textureWidth == 0) {
                  return;
               }

               if(this.textureId[i] == 0) {
                  gl.glGenTextures(1, this.textureId, i);
                  gl.glBindTexture(3553, this.textureId[i]);
                  gl.glTexParameterf(3553, 10241, 9729.0F);
                  gl.glTexImage2D(3553, 0, 6408, this.textureWidth, this.textureHeight, 0, 6408, 5121, null);
               }

               GLUtils.texSubImage2D(3553, 0, 0, 0, bitmap);
            } else if(this.textureId[i] == 0) {
               gl.glGenTextures(1, this.textureId, i);
               gl.glBindTexture(3553, this.textureId[i]);
               GLUtils.texImage2D(3553, 0, bitmap, 0);
            }

            gl.glTexParameterf(3553, 10241, 9729.0F);
            gl.glTexParameterf(3553, 10240, 9729.0F);
            bitmap.recycle();
         }
      }

      // Four vertices each: this quad runs from the top edge to the middle line, and the second
      // runs from the middle to the bottom edge.
      this.vertexCoords = new float[]{this.halfPageWidth, this.halfPageHeight, 0.0F, -this.halfPageWidth, this.halfPageHeight, 0.0F, this.halfPageWidth, 0.0F, 0.0F, -this.halfPageWidth, 0.0F, 0.0F};
      this.vertexBuffer.put(this.vertexCoords);
      this.vertexBuffer.position(0);
      this.vertexCoords2 = new float[]{this.halfPageWidth, 0.0F, 0.0F, -this.halfPageWidth, 0.0F, 0.0F, this.halfPageWidth, -this.halfPageHeight, 0.0F, -this.halfPageWidth, -this.halfPageHeight, 0.0F};
      this.vertexBuffer2.put(this.vertexCoords2);
      this.vertexBuffer2.position(0);
      this.ready = false;
   }

   public final void releaseTextures(GL10 gl) {
      for(int i = 0; i < this.textureId.length; ++i) {
         if(this.textureId[i] != 0) {
            gl.glDeleteTextures(1, this.textureId, i);
            this.textureId[i] = 0;
         }
      }

   }

   @Override
   public final void draw(GL10 gl) {
      if(this.vertexCoords == null) {
         LOG.warn("AnimatingSurface got told to draw before it was ready", new Object[0]);
      } else {
         gl.glPushMatrix();
         // At position pi the page is not rotated; position pi/2 gives -90 degrees about the X
         // axis.
         float angle = (float)(this.position - 3.141592653589793D) * 57.29578F;
         gl.glRotatef(angle, 1.0F, 0.0F, 0.0F);
         gl.glTranslatef(this.offsetX, this.offsetY, 0.0F);
         gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
         gl.glEnable(3553);
         // Picks the animation frame from the current time
         int frame = (int)(System.currentTimeMillis() % (long)this.cycleMillis) / this.frameMillis;
         // With cycleMillis 1000 and frameMillis 250 the loop shows frames 0 to 3, and a clock
         // remainder of 600 ms binds textureId[2].
         gl.glBindTexture(3553, this.textureId[frame]);
         gl.glTexParameterf(3553, 10242, 10497.0F);
         gl.glTexParameterf(3553, 10243, 10497.0F);
         gl.glEnableClientState(32884);
         gl.glEnableClientState(32888);
         gl.glFrontFace(2305);
         gl.glVertexPointer(3, 5126, 0, this.vertexBuffer);
         gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
         gl.glDrawArrays(5, 0, this.vertexCoords.length / 3);
         gl.glVertexPointer(3, 5126, 0, this.vertexBuffer2);
         gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer2);
         gl.glDrawArrays(5, 0, this.vertexCoords2.length / 3);
         gl.glDisableClientState(32884);
         gl.glDisableClientState(32888);
         gl.glPopMatrix();
      }
   }

   @Override
   public final boolean hasBitmap() {
      return this.ready;
   }

   protected AnimatingSurface() {
      super(null, null, null);
   }
}
