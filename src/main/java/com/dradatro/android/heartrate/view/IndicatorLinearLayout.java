/*
 * LinearLayout that paints a small filled triangle at its top centre, beneath its children, using
 * the top padding as the triangle's height. init builds the path once at construction, pointing up
 * with its apex on the top edge. onDraw moves it to the horizontal centre before drawing, and the
 * children are drawn after onDraw returns.
 */
package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IndicatorLinearLayout extends LinearLayout {

	private Paint fillPaint;
	private Path clipPath;

	private Path arrowPath;
	int arrowHeight = 10;
	int arrowWidth = 10;
	private Paint arrowPaint;

	public IndicatorLinearLayout(Context context) {
		super(context);

		init();
	}

	public IndicatorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public IndicatorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {

		this.fillPaint = new Paint();
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(0xFFFFFFFF);

		this.clipPath = new Path();

		// The padding is read only here, so later padding changes leave the arrow's size as it
		// was; e.g. 12 px of padding gives a 24 px wide base.
		this.arrowHeight = getPaddingTop();
		this.arrowWidth = this.arrowHeight * 2;

		this.arrowPath = new Path();

		// Filling closes the open contour, so these two lines form a triangle.
		this.arrowPath.moveTo(0, 0);
		this.arrowPath.lineTo(arrowWidth / 2, arrowHeight);
		this.arrowPath.lineTo(-arrowWidth / 2, arrowHeight);

		this.arrowPaint = new Paint();
		this.arrowPaint.setStyle(Paint.Style.FILL);
		this.arrowPaint.setColor(Color.parseColor("#f8f9fa"));
		this.arrowPaint.setAntiAlias(true);

		// Without this, LinearLayout skips onDraw when it has no background.
		setWillNotDraw(false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();

		canvas.save();
		canvas.translate(width / 2, 0);
		this.clipPath.set(this.arrowPath);
		canvas.drawPath(this.clipPath, this.arrowPaint);
		canvas.restore();

		super.onDraw(canvas);
	}
}
