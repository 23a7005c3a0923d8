package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row that holds the swipey tab buttons; it can draw a one-dp line along its bottom edge.
 */
public class DradatroSwipeyTabsStrip extends LinearLayout {

	private final Paint linePaint = new Paint();
	private boolean drawLine;

	public DradatroSwipeyTabsStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	/**
	 * Switches the bottom line on or off and sets its color.
	 */
	public void setDrawLine(boolean drawLine, int color) {
		this.drawLine = drawLine;
		linePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawLine) {
			float height = getResources().getDisplayMetrics().density;
			canvas.drawRect(0, getHeight() - height, getWidth(), getHeight(), linePaint);
		}
	}
}
