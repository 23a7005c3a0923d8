/*
 * Vertical track geometry: the width is the thickness, the start point is the bottom cap center
 * and the end point the top one, so positions grow upward. Thumb points turn a pixel position
 * measured from the bottom into a y coordinate, while the highlight point takes its y as given.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;

public final class VerticalGradientSpec extends GradientSpec {

    @Override
    public final void setSize(int w, int h) {
        width = w;
        // With w 20 and h 200 this gives radius 10, length 180, start (10, 190) and end (10, 10).
        radius = w / 2;
        length = h - radius - radius;
        startPoint = new PointF(radius, length + radius);
        endPoint = new PointF(radius, radius);
    }

    @Override
    public final Bitmap createBitmap() {
        // A one-pixel-wide bitmap as tall as the straight part; length must be positive.
        return Bitmap.createBitmap(1, length, Bitmap.Config.RGB_565);
    }

    @Override
    public final PointF computeStartCenter() {
        startCenter.set(startPoint.x, startPoint.y);
        return startCenter;
    }

    @Override
    public final PointF computeEndThumb(float pos) {
        // y is start.y plus radius minus pos, capped at start.y: with start.y 190 and radius 10,
        // pos 50 gives 150 and pos 5 stays at 190.
        float adjustedY = Math.min(startPoint.y + radius - pos, startPoint.y);
        endThumb.set(endPoint.x, adjustedY);
        return endThumb;
    }

    @Override
    public final PointF computeStartThumb(float pos) {
        float adjustdY = Math.min(startPoint.y + radius - pos, startPoint.y);
        startThumb.set(startPoint.x, adjustdY);
        return startThumb;
    }

    @Override
    public final PointF computeStartCapCenter() {
        startCapCenter.set(startCenter.x, startCenter.y);
        return startCapCenter;
    }

    @Override
    public final PointF computeHighlightPoint(float pos) {
        // Unlike the thumb methods, pos is used directly as the y coordinate.
        highlightPoint.set(endPoint.x, pos);
        return highlightPoint;
    }

    @Override
    public final PointF computeEndCapEdge() {
        endCapEdge.set(endPoint.x, endPoint.y);
        return endCapEdge;
    }

    @Override
    public final BitmapShader createShader(Canvas canvas, Paint paint, Bitmap offscreenBitmap, int[] colors, float[] positions) {
        // The first band starts at the bottom cap center, length plus radius.
        float prevEnd = startPoint.y;
        for (int i = 0; i < positions.length; i++) {
            paint.setColor(colors[i]);
            // positions are measured upwards from the bottom of the bitmap
            float nextEnd = length + width - (positions[i] * (length + width));
            // With length 180, width 20 and positions {1/3, 2/3, 1}, bands end at about y 133.3,
            // 66.7 and 0; rows at y 180 or more lie outside the 180-pixel bitmap.
            canvas.drawLine(0, prevEnd, 0, nextEnd, paint);
            prevEnd = nextEnd;
        }
        // CLAMP stretches the single column across the track's full width.
        return new BitmapShader(offscreenBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }
}
