/*
 * Paints the centred square of a bitmap as an anti-aliased circle on an ARGB_8888 bitmap, taken
 * from the pool when one of the right size is available. The circle is shrunk by borderWidth,
 * which getId returns as text, "0" by default.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public final class CircleImageTransformation extends ImageTransformation {

  protected int borderWidth = 0;

  public CircleImageTransformation(Context context) {
    super(context);
  }

  /**
   * A null source gives null. Otherwise the output side is the source's shorter side, so 200x120
   * yields 120x120.
   */
  protected final Bitmap transform(BitmapPool bitmapPool, Bitmap src, int newsize, int h) {
    if (src == null) {
      return null;
    }
    else {
      int borderWidth = this.borderWidth;
      BitmapShader bitmapShader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      int width = src.getWidth();
      int height = src.getHeight();
      int size = Math.min(width, height);

      // center the square crop on the source bitmap
      if (height != width) {
        // For 200x120 the offsets are 40 and 0, so the shader shifts left by 40 px and the middle
        // 120 columns fill the square.
        int offsetX = (width - size) / 2;
        int offsetY = (height - size) / 2;
        Matrix matrix = new Matrix();
        matrix.setTranslate((float) (-offsetX), (float) (-offsetY));
        bitmapShader.setLocalMatrix(matrix);
      }

      Bitmap bitmap = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
      if (bitmap == null) {
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      }

      Canvas canvas = new Canvas(bitmap);
      Paint paint = new Paint();
      paint.setShader(bitmapShader);
      paint.setAntiAlias(true);
      float radius = (float) size / 2.0F;
      // The radius is half the side, so with size 120 and borderWidth 0 the circle touches all
      // four edges; a border shrinks the radius by borderWidth pixels.
      canvas.drawCircle(radius, radius, radius - borderWidth, paint);
      return bitmap;
    }
  }

  public final String getId() {
    return "" + this.borderWidth;
  }
}
