/*
 * Horizontal track geometry: the height is the thickness and the track runs left to right along
 * the vertical middle. Thumb, highlight and cap points keep the track's y and take their x from
 * the pixel position passed in.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;

public final class HorizontalGradientSpec extends GradientSpec {

    @Override
    public final void setSize(int w, int h) {
        // With w 200 and h 20 this gives radius 10, length 180, start (10, 10) and end (190, 10).
        width = h;
        radius = h / 2;
        length = w - radius - radius;
        startPoint = new PointF(radius, radius);
        endPoint = new PointF(length + radius, radius);
    }

    @Override
    public final Bitmap createBitmap() {
        // A one-row bitmap as wide as the straight part; length must be positive, since the
        // platform rejects a zero or negative width.
        return Bitmap.createBitmap(length, 1, Bitmap.Config.RGB_565);
    }

    @Override
    public final PointF computeStartCenter() {
        startCenter.set(startPoint.x, startPoint.y);
        return startCenter;
    }

    @Override
    public final PointF computeEndThumb(float pos) {
        endThumb.set(pos, endPoint.y);
        return endThumb;
    }

    @Override
    public final PointF computeStartThumb(float pos) {
        startThumb.set(pos, startPoint.y);
        return startThumb;
    }

    @Override
    public final PointF computeStartCapCenter() {
        // Copies startCenter rather than startPoint, so it reflects the last computeStartCenter
        // call.
        startCapCenter.set(startCenter.x, startCenter.y);
        return startCapCenter;
    }

    @Override
    public final PointF computeHighlightPoint(float pos) {
        highlightPoint.set(pos, endPoint.y);
        return highlightPoint;
    }

    @Override
    public final float positionToPixels(float position) {
        // Never returns less than the radius, so 0 maps to the left cap center instead of the view
        // edge.
        return Math.max(super.positionToPixels(position), radius);
    }

    @Override
    public final PointF computeEndCapEdge() {
        endCapEdge.set(endPoint.x, endPoint.y);
        return endCapEdge;
    }

    @Override
    public final BitmapShader createShader(Canvas canvas, Paint paint, Bitmap offscreenBitmap, int[] colors, float[] positions) {
        float prevEnd = 0;
        for (int i = 0; i < positions.length; i++) {
            paint.setColor(colors[i]);
            // Band ends scale by length plus width. With length 180, width 20 and positions {1/3,
            // 2/3, 1} they fall at about 66.7, 133.3 and 200, and whatever lies past the 180-pixel
            // bitmap is not stored.
            float nextEnd = (positions[i] * (length + width));
            canvas.drawLine(prevEnd, 0, nextEnd, 0, paint);
            prevEnd = nextEnd;
        }

        // CLAMP extends the edge pixels beyond the bitmap, so the single row stretches across the
        // track's full height.
        return new BitmapShader(offscreenBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }
}
