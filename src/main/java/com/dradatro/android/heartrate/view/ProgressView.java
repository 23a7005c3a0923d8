/*
 * Draws a circular progress ring. setProgress stores the clamped fraction and asks for a redraw,
 * and onDraw paints a faint full circle as the track, then a round-capped arc over it whose sweep
 * is that fraction of 360 degrees.
 */
package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.heartrate.pro.R;

/**
 * Ring around the heart-rate value. The arc shows the measurement's progress (confidence) from 0
 * to 1, starting at the top and running clockwise.
 */
public class ProgressView extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float progress;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The stroke width is 6 dp turned into pixels, and both paints share it so that the arc
		// lies exactly on the track.
		final float stroke = 6 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(0x10000000);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(isInEditMode() ? 0xffe53935 : getResources().getColor(R.color.primary));
	}

	/**
	 * @param progress clamped to 0..1
	 */
	public void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting the square by half the stroke keeps the stroke inside the view: a 200x300 view
		// with a 6 px stroke gives bounds of 3,53 to 197,247, a 194 px circle centred in the view.
		final float half = progressPaint.getStrokeWidth() / 2;
		final float size = Math.min(getWidth(), getHeight());
		final float left = (getWidth() - size) / 2 + half;
		final float top = (getHeight() - size) / 2 + half;
		bounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
		canvas.drawOval(bounds, trackPaint);
		// An angle of -90 degrees is the top, so a progress of 0.25 sweeps 90 degrees from there
		// to the right side.
		canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
	}
}
