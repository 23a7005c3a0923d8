/*
 * Plots a float array as a connected line with a dot at each value. setValues stores the bounds
 * and the values. When animated, it runs a 0-to-1 animator whose updates write fraction and
 * redraw; otherwise it sets fraction to 1 at once. onDraw reads these fields on every frame, so
 * the current fraction scales each point's height above the bottom edge.
 */
package com.dradatro.android.heartrate.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.heartrate.pro.R;

/**
 * Line chart above the history list. setValues draws the values from left to right, with min at
 * the bottom and max at the top of the view; animated, the line grows from the bottom.
 */
public class StatisticsView extends View {

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private float min;
	private float max;
	private float[] values;
	/**
	 * Starting at 1 means values drawn without animation show at full height.
	 */
	private float fraction = 1f;

	public StatisticsView(Context context) {
		this(context, null);
	}

	public StatisticsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		final float density = getResources().getDisplayMetrics().density;
		final int color = isInEditMode() ? 0xffe53935 : getResources().getColor(R.color.primary);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setColor(color);
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setColor(color);
	}

	public void setValues(float min, float max, float[] values, boolean animate) {
		this.min = min;
		this.max = max;
		this.values = values;
		if (animate) {
			final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					fraction = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			fraction = 1f;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn without values, or when max does not exceed min, which also keeps the
		// division by max - min below from being zero.
		if (values == null || values.length == 0 || max <= min) {
			return;
		}
		// Dots have a radius of 1.5 times the stroke width, and the plot is inset by that radius
		// on every side so that no dot is cut off at an edge.
		final float radius = linePaint.getStrokeWidth() * 1.5f;
		final float height = getHeight() - 2 * radius;
		// A single value gives no step and is drawn as one dot at the left.
		final float stepX = values.length > 1 ? (getWidth() - 2 * radius) / (values.length - 1) : 0;
		path.reset();
		for (int i = 0; i < values.length; i++) {
			final float v = Math.max(min, Math.min(max, values[i]));
			final float x = radius + i * stepX;
			// With min 60, max 100, a value of 80, a height of 200 and a fraction of 0.5, y is
			// radius + 200 - 0.5 * 200 * 0.5, which is radius + 150.
			final float y = radius + height - (v - min) / (max - min) * height * fraction;
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			canvas.drawCircle(x, y, radius, pointPaint);
		}
		canvas.drawPath(path, linePaint);
	}
}
