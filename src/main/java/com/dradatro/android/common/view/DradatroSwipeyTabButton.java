package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title button of a swipey tab: its text with a colored line along the bottom edge.
 */
public class DradatroSwipeyTabButton extends TextView {

	private final Paint linePaint = new Paint();
	private int lineHeight;

	public DradatroSwipeyTabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the color of the line under the title.
	 */
	public void setLineColorCenter(int color) {
		linePaint.setColor(color);
		invalidate();
	}

	/**
	 * Sets the height of the line in px; 0 draws no line.
	 */
	public void setLineHeight(int height) {
		lineHeight = height;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (lineHeight > 0) {
			canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), linePaint);
		}
	}
}
