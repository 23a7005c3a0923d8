package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.heartrate.pro.R;

/**
 * Live pulse curve of the measure screen: the samples of the last setValues call, drawn across the
 * full width and scaled to their own range.
 */
public class BeatGraphView extends View {

	private float[] xs;
	private float[] ys;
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
	 * The curve's samples; x orders them (e.g. time), y is the signal. Arrays of different
	 * length are cut to the shorter one.
	 */
	public synchronized void setValues(float[] x, float[] y) {
		xs = x;
		ys = y;
	}

	public synchronized void clear() {
		xs = null;
		ys = null;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (xs == null || ys == null) {
			return;
		}
		final int count = Math.min(xs.length, ys.length);
		if (count < 2) {
			return;
		}
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			minX = Math.min(minX, xs[i]);
			maxX = Math.max(maxX, xs[i]);
			minY = Math.min(minY, ys[i]);
			maxY = Math.max(maxY, ys[i]);
		}
		final float rangeX = maxX - minX == 0 ? 1 : maxX - minX;
		final float rangeY = maxY - minY == 0 ? 1 : maxY - minY;
		final float stroke = linePaint.getStrokeWidth();
		final float height = getHeight() - stroke * 2;
		path.reset();
		for (int i = 0; i < count; i++) {
			final float px = (xs[i] - minX) / rangeX * getWidth();
			final float py = stroke + (1 - (ys[i] - minY) / rangeY) * height;
			if (i == 0) {
				path.moveTo(px, py);
			} else {
				path.lineTo(px, py);
			}
		}
		canvas.drawPath(path, linePaint);
	}
}
