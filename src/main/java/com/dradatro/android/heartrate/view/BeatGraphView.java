package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.heartrate.pro.R;

/**
 * Live pulse curve of the measure screen. Keeps the last MAX_POINTS samples and draws them
 * across the full width, scaled to the range of the samples shown.
 */
public class BeatGraphView extends View {

	private static final int MAX_POINTS = 150;

	private final float[] values = new float[MAX_POINTS];
	private int count;
	private int start;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public BeatGraphView(Context context) {
		this(context, null);
	}

	public BeatGraphView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BeatGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		linePaint.setColor(isInEditMode() ? 0xffe53935 : getResources().getColor(R.color.beat_signal));
	}

	/**
	 * Appends one sample; x is the sample's time and only orders the samples.
	 */
	public synchronized void addValue(long x, float y) {
		if (count < MAX_POINTS) {
			values[(start + count) % MAX_POINTS] = y;
			count++;
		} else {
			values[start] = y;
			start = (start + 1) % MAX_POINTS;
		}
	}

	public synchronized void clear() {
		count = 0;
		start = 0;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count < 2) {
			return;
		}
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			final float v = values[(start + i) % MAX_POINTS];
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		final float range = max - min == 0 ? 1 : max - min;
		final float stepX = (float) getWidth() / (MAX_POINTS - 1);
		final float height = getHeight() - linePaint.getStrokeWidth() * 2;
		path.reset();
		for (int i = 0; i < count; i++) {
			final float v = values[(start + i) % MAX_POINTS];
			final float y = linePaint.getStrokeWidth() + (1 - (v - min) / range) * height;
			if (i == 0) {
				path.moveTo(0, y);
			} else {
				path.lineTo(i * stepX, y);
			}
		}
		canvas.drawPath(path, linePaint);
	}
}
