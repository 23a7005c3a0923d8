/*
 * Paints the slider with a bitmap shader: the spec makes a one-pixel-thick bitmap and draws one
 * band per color into it, and the result becomes the paint's shader. Progress, a second color and
 * a range are ignored, so the bands depend only on the colors and positions inherited from
 * MultiColorPainter.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.FloatRange;

final class BitmapGradientPainter extends MultiColorPainter {
    Bitmap bitmap;

    public BitmapGradientPainter(Context context, GradientSpec spec) {
        super(context, spec);
    }

    @Override
    public final void setProgress(@FloatRange(from = 0f, to = 1f) float percentage) {
        // do nothing
    }

    @Override
    public final void setColor2(int color) {
        // do nothing.
    }

    @Override
    public final void setRange(@FloatRange(from = 0, to = 1) float leftProg, @FloatRange(from = 0, to = 1) float rightProg) {
        // do nothing
    }

    /**
     * Positions here mark where each color band ends, evenly spaced and ending at 1: size 3 gives
     * 1/3, 2/3 and 1, and a single color gets {1}.
     */
    @Override
    public final void createPositions(int size) {
        if (size == 0)
            throw new IllegalArgumentException("Size has to be bigger than 0");

        if (size == 1) {
            positions = new float[]{1};
        } else {
            positions = new float[size];
            float sectionSize = 1.f / size;

            for (int i = 1; i < size + 1; i++) {
                positions[i - 1] = sectionSize * i;
            }
        }
        
    }

    @Override
    public final void updateShader() {
        // The previous bitmap is recycled before a new one is made, so repeated calls do not keep
        // old pixel buffers alive.
        if (bitmap != null) {
            bitmap.recycle();
        }

        bitmap = spec.createBitmap();

        Canvas offscreenCanvas = new Canvas(bitmap);
        Paint offscreenPaint = new Paint();
        offscreenPaint.setStyle(Paint.Style.FILL);

        // The spec draws the bands through the offscreen canvas, so the bitmap is filled before
        // the shader is set on the paint.
        BitmapShader shader = spec.createShader(offscreenCanvas, offscreenPaint, bitmap, colors, positions);
        paint.setShader(shader);
    }
}
