/*
 * Draws a small filled triangle that slides along a track: a geometry object turns a progress
 * value into three points, and setProgress rebuilds the path from them. The constructor picks the
 * geometry by shape type, sizes it from theme dimensions, colors the paint with the theme's
 * primary text color and prepares an animator that runs from 0 to 1. The animator drives
 * setAnimationProgress by property name, which updates the shape and then notifies the listener so
 * the owner can redraw.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.TypedValue;

public final class TriangleIndicator {
    public Rect bounds;
    public SliderGeometry shape;
    public Paint paint;
    public Path path;
    public ObjectAnimator animator;
    public float progress;
    public ProgressCallback listener;

    public TriangleIndicator(
            Context context,
            int shapeType,
            int direction,
            ProgressCallback listener) {

        this.listener = listener;
        // Shape type 0 selects the upward triangle; any other value selects the vertical geometry.
        if (shapeType == 0) {
            this.shape = new UpwardTriangle();
        } else {
            this.shape = new VerticalGeometry();
        }

        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true);
        // Uses the color resource when the attribute resolves to one, otherwise the raw color
        // value stored in the attribute.
        int color = value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        int spacingXxs = (int) context.getResources()
                .getDimension(R.dimen.spacing_xxs);
        // Direction, offset and thumb size are set before the first setProgress, because
        // computeGeometry reads them.
        this.shape.setDirection(direction);
        this.shape.setSliderOffset(spacingXxs);
        // The thumb is 8 dp, which is 16 px at density 2.0.
        this.shape.setThumbSize(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, context.getResources().getDisplayMetrics()));
        this.bounds = new Rect();
        this.path = new Path();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);

        // The property name animationProgress makes the animator call setAnimationProgress; with
        // the 350 ms delay and 1500 ms duration, the animation ends 1850 ms after start.
        this.animator = ObjectAnimator.ofFloat(this, "animationProgress", new float[]{0.0F, 1.0F});
        this.animator.setStartDelay(350L);
        this.animator.setDuration(1500L);
        this.animator.setInterpolator(new FastOutSlowInInterpolator());
        this.setProgress(0.0F);
    }

    public final void setAnimationProgress(float progress) {
        this.setProgress(progress);
        // The listener must be non-null, because every animation frame calls it.
        this.listener.onAnimationUpdate();
    }

    private float getProgress() {
        return this.progress;
    }

    public final void setProgress(@FloatRange(from = 0.0D, to = 1.0D) float progress) {
        this.progress = progress;
        this.shape.computeGeometry(progress);
        // A new Path is created on each call, so a reference taken earlier still shows the old
        // triangle.
        this.path = new Path();
        PointF center = this.shape.getCenter();
        PointF baseStart = this.shape.getBottomEdge();
        PointF baseEnd = this.shape.getTopEdge();
        // Apex at the center point, then the two base corners, closed into a triangle.
        this.path.moveTo(center.x, center.y);
        this.path.lineTo(baseStart.x, baseStart.y);
        this.path.lineTo(baseEnd.x, baseEnd.y);
        this.path.close();
    }

    public static final class Config {
        public int shapeType;
        public int size;
        public Context context;
        public ProgressCallback listener;
    }
}
