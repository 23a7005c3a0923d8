/*
 * Draws a donut chart whose ring is split into colored arcs in proportion to the nonzero entry
 * values, with lines from the center to each segment's start. setDonutData filters the entries and
 * passes a config to setConfig. setConfig builds the bounds, paints, angle arrays and divider
 * points, and can start a 0 to 360 degree animator. onDraw clips the arcs to the animator's
 * current value, so the ring grows clockwise from the top over 750 ms.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import com.dradatro.android.ui.components.chart.RtDonutChartView;

import java.util.ArrayList;
import java.util.List;

public final class DonutChartView extends View {
    private RectF arcBounds;
    private RectF bounds;
    private RtDonutChartView.DonutChartConfig config;
    private ValueAnimator animator;

    /**
     * Holds only entries with nonzero values; each index matches sweepAngles, startAngles and
     * pointList.
     */
    private List<ChartDataSet.ChartEntry> entries;

    private float[] sweepAngles;

    private float[] startAngles;

    private Paint centerPaint;

    private Paint strokePaint;

    private List<PointF> pointList;

    public DonutChartView(Context context) {
        super(context);
        this.bounds = new RectF();
        this.arcBounds = new RectF();
        // Clears the will-not-draw flag so that onDraw is called.
        this.setWillNotDraw(false);
    }

    public final void setConfig(@NonNull RtDonutChartView.DonutChartConfig config) {
        // Layout is requested even when no entries exist yet, because onMeasure sizes the view
        // from config.radius.
        requestLayout();
        this.config = config;
        // Without entries, the geometry and paints are not built, and onDraw skips drawing while
        // sweepAngles is still null.
        if (this.entries != null && !this.entries.isEmpty()) {
            this.bounds.set(0.0F, 0.0F, config.radius * 2, config.radius * 2);
            // The stroke is centered on the arc path, so insetting by half the ring width keeps it
            // inside bounds. Example: radius 100 and ringWidth 20 give bounds 0 to 200 and
            // arcBounds 10 to 190.
            float startOrigin = this.config.ringWidth / 2.0F;
            float endOrigin = this.bounds.width() - startOrigin;
            this.arcBounds.set(startOrigin, startOrigin, endOrigin, endOrigin);
            this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.strokePaint.setStrokeWidth(this.config.ringWidth);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.centerPaint.setColor(this.config.ringColor);
            this.centerPaint.setStrokeWidth(this.config.clearLineStrokeWidth);
            this.computeSweepAngles();
            this.computePointList();
            this.invalidate();
            if (this.config.enabled) {
                if (this.animator != null) {
                    this.animator.cancel();
                }

                this.animator = ValueAnimator.ofFloat(0.0F, 360.0F);
                this.animator.setDuration(750L);
                this.animator.setInterpolator(new FastOutSlowInInterpolator());
                ValueAnimator.AnimatorUpdateListener updateListener = DonutAnimationUpdateListener.create(this);
                this.animator.addUpdateListener(updateListener);
                this.animator.start();
            }

        }
    }

    public final boolean isAnimated() {
        return this.config != null && this.config.enabled;
    }

    public final void setDonutData(@NonNull ChartDataSet<? extends Number> dataSet, boolean animated) {
        this.entries = new ArrayList<>();
        for (ChartDataSet.ChartEntry chartEntry : dataSet.entries) {
            // Zero values are dropped, so they get no arc and no divider line.
            if (chartEntry.value.floatValue() != 0.0F) {
                this.entries.add(chartEntry);
            }
        }

        if (this.config == null) {
            this.config = new RtDonutChartView.DonutChartConfig(this.getResources());
        }

        // Overwrites enabled on the stored config, then rebuilds everything through setConfig.
        this.config.enabled = animated;
        this.setConfig(this.config);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;
        if (this.config != null) {
            // The same exact spec is used for width and height, so the view is a square with side
            // 2 × radius whatever the parent allows.
            heightSpec = MeasureSpec.makeMeasureSpec(this.config.radius * 2, MeasureSpec.EXACTLY);
            super.onMeasure(heightSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected final void onDetachedFromWindow() {
        if (this.animator != null) {
            this.animator.cancel();
            // Nulled so that onDraw falls back to the full 360 degrees if it draws again.
            this.animator = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.sweepAngles != null) {
            if (!this.entries.isEmpty()) {
                float animatedValue = 360.0F;
                // Without animation, or after the animator is released, the full ring is drawn.
                if (this.config.enabled && this.animator != null) {
                    animatedValue = ((Float)this.animator.getAnimatedValue()).floatValue();
                }

                // Arcs start at the top (270 degrees) and are clipped to the animated sweep
                for (int i = 0; i < this.sweepAngles.length && !(this.startAngles[i] > animatedValue); ++i) {
                    // Example: values 1, 1 and 2 give sweeps of 90, 90 and 180 and starts of 0, 90
                    // and 180. At animatedValue 135 the first arc is full, the second is cut to
                    // 45, and the loop stops before the third.
                    float localSweepAngle = this.sweepAngles[i];
                    if (this.startAngles[i] + this.sweepAngles[i] > animatedValue) {
                        localSweepAngle = animatedValue - this.startAngles[i];
                    }

                    this.strokePaint.setColor((this.entries.get(i)).color);
                    canvas.drawArc(this.arcBounds, 270.0F + this.startAngles[i], localSweepAngle, false, this.strokePaint);
                }

                for (PointF pf : this.pointList) {
                    canvas.drawLine(this.bounds.centerX(), this.bounds.centerY(), pf.x, pf.y, this.centerPaint);
                }
            }
        }
    }

    /**
     * Example: a total of 4 gives 90 degrees per unit, so a value of 3 sweeps 270. The first start
     * is fixed at 0, so at least one entry is needed, which setConfig's guard ensures.
     */
    private void computeSweepAngles() {
        float count = 0.0F;

        for (ChartDataSet.ChartEntry chartEntry : this.entries) {
            count += chartEntry.value.floatValue();
        }

        float anglePerEntry = (float)360 / count;
        this.sweepAngles = new float[this.entries.size()];

        for(int i = 0; i < this.sweepAngles.length; ++i) {
            this.sweepAngles[i] = this.entries.get(i).value.floatValue() * anglePerEntry;
        }

        this.startAngles = new float[this.entries.size()];
        this.startAngles[0] = 0.0F;

        for(int i = 1; i < this.startAngles.length; ++i) {
            this.startAngles[i] = this.startAngles[i - 1] + this.sweepAngles[i - 1];
        }

    }

    // Points on the outer edge at each segment's start angle, measured clockwise from the top
    private void computePointList() {
        if (this.startAngles != null) {
            this.pointList = new ArrayList<>(this.startAngles.length);
            float centerX = this.bounds.centerX();
            float centerY = this.bounds.centerY();
            float radius = this.bounds.width() / 2.0F;

            // angle % 90 reduces each angle to one quadrant, and the branches swap sin and cos and
            // their signs for each quadrant; screen y grows downward, so moving up subtracts.
            // Example: 120 reduces to 30, giving x = 0.5r and y ≈ 0.866r; the second branch then
            // yields (cx + 0.866r, cy + 0.5r).
            for (float angle : this.startAngles) {
                PointF point = new PointF(centerX, centerY);
                double angleInRadians = Math.toRadians(angle % 90.0F);
                float x = (float)(Math.sin(angleInRadians) * radius);
                float y = (float)(Math.cos(angleInRadians) * radius);
                // 360 goes with the first quadrant because 360 % 90 is 0, which puts the point at
                // the top.
                if (angle < 90.0F || angle == 360.0F) {
                    point.x += x;
                    point.y -= y;
                } else if (angle < 180.0F) {
                    point.x += y;
                    point.y += x;
                } else if (angle < 270.0F) {
                    point.x -= x;
                    point.y += y;
                } else {
                    point.x -= y;
                    point.y -= x;
                }

                this.pointList.add(point);
            }

        }
    }
}
