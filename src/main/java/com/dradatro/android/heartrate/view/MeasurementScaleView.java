/*
 * Horizontal progress bar drawn as two round-capped lines, each as thick as the view is tall: a
 * strong line for the filled part and a faint track for the rest. scale is the filled fraction;
 * setScale stores it and onDraw reads it. The geometry comes from onSizeChanged.
 */
package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.heartrate.pro.R;

public class MeasurementScaleView extends View {

    private Paint progressPaint;
    private Paint trackPaint;

    private float viewWidth;
    private float strokeWidth;
    private float centerY;

    private float scale;

    public MeasurementScaleView(Context context) {
        this(context, null);
    }

    public MeasurementScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasurementScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setColor(getResources().getColor(R.color.primary));
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);

        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        // Black at alpha 0x10, which gives a faint track.
        this.trackPaint.setColor(0x10000000);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // The layout preview shows the bar three-quarters full; otherwise scale starts at 0.
        if (isInEditMode()) {
            scale = 0.75f;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerY = h / 2f;
        viewWidth = w;
        strokeWidth = h;

        this.progressPaint.setStrokeWidth(strokeWidth);
        this.trackPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both ends are inset by half the stroke so the round caps stay inside the view; e.g.
        // width 400, height 20 and scale 0.5 give 380·0.5 + 10 = 200.
        float progressX = (viewWidth - strokeWidth) * scale + strokeWidth / 2;

        // At full scale the track is left out entirely.
        if (scale < 1) {
            canvas.drawLine(
                    progressX, centerY,
                    viewWidth - strokeWidth / 2, centerY,
                    trackPaint);
        }

        canvas.drawLine(
                strokeWidth  / 2, centerY,
                progressX, centerY,
                progressPaint);
    }

    public void setScale(float scale) {
        this.scale = scale;

        // Schedules a redraw for the next animation frame; this call can also be made from threads
        // other than the UI thread.
        postInvalidateOnAnimation();
    }
}
