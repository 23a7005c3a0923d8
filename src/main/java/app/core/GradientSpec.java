/*
 * Abstract geometry of a slider track with rounded ends. setSize derives the thickness, cap
 * radius, straight length between cap centers and the start and end points, and subclasses build
 * the bitmap and shader that fill it. Each compute method writes into one of the point fields and
 * returns that same object, so a later call overwrites what an earlier caller received.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public abstract class GradientSpec {
    protected PointF startPoint = new PointF();
    protected PointF endPoint = new PointF();
    protected PointF startCenter = new PointF();
    protected PointF endThumb = new PointF();
    protected PointF startCapCenter = new PointF();
    protected PointF highlightPoint = new PointF();
    protected PointF startThumb = new PointF();
    protected PointF endCapEdge = new PointF();

    protected int radius;
    protected int length;
    protected float width;

    public final float getWidth() {
        return width;
    }

    public abstract void setSize(int w, int h);

    public abstract Bitmap createBitmap();

    public abstract PointF computeStartCenter();

    public abstract PointF computeEndThumb(float pos);

    public abstract PointF computeStartThumb(float pos);

    public abstract PointF computeStartCapCenter();

    public abstract PointF computeHighlightPoint(float pos);

    public abstract PointF computeEndCapEdge();

    public abstract BitmapShader createShader(Canvas canvas, Paint paint, Bitmap bitmap, int[] colors, float[] positions);

    /**
     * Maps a 0..1 fraction onto radius plus length; with radius 10 and length 80, 0.5 gives 45.
     */
    public float positionToPixels(float percentage) {
        return (radius + length) * percentage;
    }

    public final PointF getStartPoint() {
        return startPoint;
    }

    public final PointF getEndPoint() {
        return endPoint;
    }
}
