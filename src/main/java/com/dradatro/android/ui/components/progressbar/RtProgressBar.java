/*
 * Draws a linear progress bar as up to three stroked lines (the unfilled track, an optional
 * secondary progress line and the primary progress line), plus an optional triangle indicator. The
 * constructor reads styled attributes, picks horizontal or vertical geometry, builds the animator
 * and paints, and only then creates the renderer through setType. onSizeChanged passes the view
 * size to the shared geometry and stroke widths, and onDraw asks that geometry to turn progress
 * fractions into pixel distances and line endpoints. Progress changes either update the field and
 * renderer at once or go through the ObjectAnimator, whose frames arrive in setAnimationProgress.
 * Both paths end in postInvalidateOnAnimation, and the indicator reports its own frames back
 * through onAnimationUpdate.
 */
package com.dradatro.android.ui.components.progressbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Region;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;

import app.core.GradientSpec;
import app.core.HorizontalGradientSpec;
import app.core.PainterFactory;
import app.core.ProgressCallback;
import app.core.R;
import app.core.SliderPainter;
import app.core.TriangleIndicator;
import app.core.VerticalGradientSpec;

public class RtProgressBar extends View implements ProgressCallback {

    /**
     * Primary progress fraction, annotated as 0 to 1 and read from rtpbProgress with default 0.
     * Both setProgress and the animator write it, and onDraw reads it.
     */
    private float progress;

    private float secondaryProgress;

    /**
     * When false, indicator is never created and stays null, so every indicator access below is
     * guarded by this flag.
     */
    private boolean showIndicator;

    /**
     * Supplies the paint for the primary line. PainterFactory builds it around the shared
     * geometry, and setType and setStyle each replace it.
     */
    private SliderPainter progressRenderer;
    /**
     * Must exist before setType runs in the constructor, because PainterFactory receives it.
     */
    private GradientSpec geometry;
    private ObjectAnimator progressAnimator;
    private TriangleIndicator indicator;

    /**
     * These points are allocated here but replaced in every onDraw by the points the geometry
     * returns.
     */
    private PointF progressStart;
    private PointF progressEnd;
    /**
     * Despite its name, this paint draws the unfilled track in backgroundColor, not the progress
     * line.
     */
    private Paint progressPaint;

    private Paint secondaryPaint;

    private PointF backgroundStart;
    private PointF backgroundEnd;
    private int backgroundColor;

    public RtProgressBar(Context context) {
        this(context, null);
    }

    public RtProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute read happens before the recycle at the end of the constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RtProgressBar, defStyleAttr, 0);

        progress = typedArray.getFloat(R.styleable.RtProgressBar_rtpbProgress, 0);
        secondaryProgress = typedArray.getFloat(R.styleable.RtProgressBar_rtpbSecondaryProgress, 0);
        TypedValue dividerColorValue = new TypedValue();
        // The theme's dividerColor, resolved with references followed, supplies the default track
        // colour when rtpbBackgroundColor is absent.
        getContext().getTheme().resolveAttribute(R.attr.dividerColor, dividerColorValue, true);
        backgroundColor = typedArray.getColor(R.styleable.RtProgressBar_rtpbBackgroundColor, dividerColorValue.data);
        TypedValue primaryColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorPrimary, primaryColorValue, true);
        int progressColor = typedArray.getColor(R.styleable.RtProgressBar_rtpbProgressColor, primaryColorValue.data);
        TypedValue secondaryColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.dividerColor, secondaryColorValue, true);
        int secondaryProgressColor = typedArray.getColor(R.styleable.RtProgressBar_rtpbSecondaryProgressColor, secondaryColorValue.data);
        // type picks the renderer through setType, and orientation picks the geometry and the
        // indicator's default shape.
        int type = typedArray.getInt(R.styleable.RtProgressBar_rtpbType, 0);
        int orientation = typedArray.getInt(R.styleable.RtProgressBar_rtpbOrientation, 0);

        // orientation 0 is horizontal, anything else vertical
        if (orientation == 0) {
            geometry = new HorizontalGradientSpec();
        } else {
            geometry = new VerticalGradientSpec();
        }

        // The "animationProgress" property forwards each animated value to setAnimationProgress.
        // Each run waits 350 ms, then lasts 1500 ms.
        progressAnimator = ObjectAnimator.ofFloat(this, new Property<RtProgressBar, Float>(Float.class, "animationProgress") {
            @Override
            public Float get(RtProgressBar bar) {
                // Returning the live field means the animator's reads see the last value set.
                return bar.progress;
            }

            @Override
            public void set(RtProgressBar bar, Float value) {
                bar.setAnimationProgress(value);
            }
        }, 0f, 1f);
        progressAnimator.setStartDelay(350);
        progressAnimator.setDuration(1500);
        progressAnimator.setInterpolator(new FastOutSlowInInterpolator());

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Round caps give both ends of the track a rounded end.
        progressPaint.setColor(backgroundColor);

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setStrokeCap(Paint.Cap.ROUND);

        progressStart = new PointF();
        progressEnd = new PointF();
        backgroundStart = new PointF();
        backgroundEnd = new PointF();

        // Order matters: setProgressColor calls progressRenderer.setColor2, so it would fail with
        // a null renderer if it ran before setType.
        setType(type);
        setProgressColor(progressColor);
        setSecondaryProgressColor(secondaryProgressColor);

        showIndicator = typedArray.getBoolean(R.styleable.RtProgressBar_rtpbShowIndicator, false);

        if (showIndicator) {
            // The defaults differ by orientation, 2 for horizontal and 0 for vertical.
            int indicatorType = orientation == 0 ?
                    typedArray.getInt(R.styleable.RtProgressBar_rtpbIndicatorHorizontal, 2) :
                    typedArray.getInt(R.styleable.RtProgressBar_rtpbIndicatorVertical, 0);

            // With listener set to this view, the indicator's updates reach onAnimationUpdate and
            // trigger a redraw.
            TriangleIndicator.Config config = new TriangleIndicator.Config();
            config.context = getContext();
            config.listener = this;
            config.size = orientation;
            config.shapeType = indicatorType;

            indicator = new TriangleIndicator(config.context, config.size, config.shapeType, config.listener);
        }

        typedArray.recycle();
    }

    @Deprecated
    public void setColor(@ColorInt int progressColor) {
        setProgressColor(progressColor);
    }

    public void setProgressColor(@ColorInt int progressColor) {
        // The colour goes to the renderer, which owns the primary line's paint.
        progressRenderer.setColor2(progressColor);
        postInvalidateOnAnimation();
    }

    public void setSecondaryProgressColor(@ColorInt int secondaryProgressColor) {
        // Nothing is invalidated here, so the new colour appears on the next draw.
        secondaryPaint.setColor(secondaryProgressColor);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float newProgress) {
        setProgress(newProgress, false);
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float newProgress, @ColorInt int color) {
        setProgressColor(color);
        setProgress(newProgress, false);
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float newProgress, @ColorInt int color, boolean animated) {
        setProgressColor(color);
        setProgress(newProgress, animated);
    }

    /**
     * Cancelling first stops a running animation from overwriting the new value. The renderer gets
     * both the old and the new value before either path runs. For example, moving animated from
     * 0.2 to 0.8 sets the range to (0.2, 0.8), and the field keeps 0.2 until the animator's frames
     * arrive through setAnimationProgress.
     */
    public void setProgress(@FloatRange(from = 0, to = 1) float newProgress, boolean animated) {
        progressAnimator.cancel();
        progressRenderer.setRange(progress, newProgress);

        if (animated) {
            progressAnimator.setFloatValues(progress, newProgress);
            progressAnimator.start();
        } else {
            progress = newProgress;
            progressRenderer.setProgress(progress);
            postInvalidateOnAnimation();
        }
    }

    public void setSecondaryProgress(@FloatRange(from = 0, to = 1) float newProgress) {
        // The value is stored without a range check, and the next draw hands it to the geometry as
        // it is.
        this.secondaryProgress = newProgress;
        postInvalidateOnAnimation();
    }

    public void setSecondaryProgress(@FloatRange(from = 0, to = 1) float newProgress, @ColorInt int color) {
        setSecondaryProgressColor(color);
        setSecondaryProgress(newProgress);
    }

    public void setIndicatorProgress(@FloatRange(from = 0, to = 1) float newProgress){
        setIndicatorProgress(newProgress, false);
    }

    /**
     * Does nothing when the indicator is disabled. The animated path runs the indicator's own
     * animator from its current progress. The immediate path sets the value and calls the listener
     * directly, which is this view, so a redraw is scheduled.
     */
    public void setIndicatorProgress(@FloatRange(from = 0, to = 1) float newProgress, boolean animated) {
        if (showIndicator) {
            indicator.animator.cancel();

            if (animated) {
                indicator.animator.setFloatValues(indicator.progress, newProgress);
                indicator.animator.start();
            } else {
                indicator.setProgress(newProgress);
                indicator.listener.onAnimationUpdate();
            }
        }
    }

    /**
     * Called by the indicator for each change, whether animated or immediate.
     */
    @Override
    public final void onAnimationUpdate() {
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The geometry converts both fractions into pixel distances along the bar's axis.
        float progressDistance = geometry.positionToPixels(progress);
        float secondaryDistance = geometry.positionToPixels(secondaryProgress);

        progressStart = geometry.computeStartCenter();
        progressEnd = geometry.computeEndThumb(progressDistance);

        PointF backgroundCenter = geometry.computeStartCapCenter();
        PointF secondaryCenter = geometry.computeHighlightPoint(secondaryDistance);

        // The track starts at the primary progress thumb, so it covers only the unfilled part of
        // the bar.
        backgroundStart = geometry.computeStartThumb(progressDistance);
        backgroundEnd = geometry.computeEndCapEdge();

        // Draw order sets the stacking: track first, then secondary, then primary on top.
        canvas.drawLine(backgroundStart.x, backgroundStart.y, backgroundEnd.x, backgroundEnd.y, progressPaint);

        // The secondary line is drawn only when it is ahead of the primary line. With progress
        // 0.3, a secondary value of 0.6 is drawn and 0.2 is skipped.
        if (secondaryProgress > progress) {
            canvas.drawLine(backgroundCenter.x, backgroundCenter.y, secondaryCenter.x, secondaryCenter.y, secondaryPaint);
        }

        // At progress 0 no primary line is drawn.
        if (progress > 0) {
            canvas.drawLine(progressStart.x, progressStart.y, progressEnd.x, progressEnd.y, progressRenderer.getPaint());
        }

        if (showIndicator) {
            // widen the clip so the indicator may be drawn outside the view bounds
            canvas.getClipBounds(indicator.bounds);
            // Example: a thumb size of 8 and a slider offset of 2 widen the clip by 18 px on every
            // side. REPLACE drops the view's clip for the rest of this draw, so the indicator must
            // stay the last thing drawn.
            int padding = (indicator.shape.getThumbSize() * 2 + indicator.shape.getSliderOffset());
            indicator.bounds.inset(-padding, -padding);
            canvas.clipRect(indicator.bounds, Region.Op.REPLACE);
            canvas.drawPath(indicator.path, indicator.paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The renderer updates run after geometry.setSize, so any read of the shared geometry sees
        // the new size.
        geometry.setSize(w, h);
        progressRenderer.updateStrokeWidth();

        if (showIndicator) {
            indicator.shape.setSize(w, h);
        }

        // The track and secondary strokes use the geometry's width, so both lines match in
        // thickness.
        progressPaint.setStrokeWidth(geometry.getWidth());
        secondaryPaint.setStrokeWidth(geometry.getWidth());
        progressRenderer.updateShader();
    }

    /**
     * Animator target, called for each frame with the interpolated value between the start and end
     * set in setProgress.
     */
    protected void setAnimationProgress(float newProgress) {
        progress = newProgress;
        progressRenderer.setProgress(newProgress);
        postInvalidateOnAnimation();
    }

    public void setType(int type) {
        // Only the renderer is replaced: no colour, range or progress is reapplied to it here.
        progressRenderer = PainterFactory.create(getContext(), type, geometry);
    }

    public void setStyle(@NonNull int[] colors, @Nullable float[] gradients, int type) {
        // Unlike setType, this gives the new renderer its colours and shader and sets its range
        // and progress before the redraw.
        progressRenderer = PainterFactory.create(getContext(), type, geometry);
        progressRenderer.setColors(colors, gradients);
        progressRenderer.updateShader();
        // The new renderer starts at the current progress, with the new colours.
        progressRenderer.setRange(progress, progress);
        progressRenderer.setProgress(progress);
        postInvalidateOnAnimation();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        progressPaint.setColor(backgroundColor);
    }

}
