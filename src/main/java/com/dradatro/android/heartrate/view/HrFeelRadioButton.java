/*
 * Radio button that remembers the intrinsic width of its button drawable and shifts the canvas in
 * onDraw, so the drawable appears centred horizontally.
 */
package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class HrFeelRadioButton extends RadioButton {

	private int buttonWidth;

	public HrFeelRadioButton(Context context) {
		super(context);
	}

	public HrFeelRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HrFeelRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setButtonDrawable(Drawable drawable) {

		if (drawable != null) {
			this.buttonWidth = drawable.getIntrinsicWidth();

		}

		super.setButtonDrawable(drawable);
	}

	@Override
	public void setButtonDrawable(int resid) {
		super.setButtonDrawable(resid);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The width stays 0 until a non-null drawable passes through setButtonDrawable(Drawable);
		// e.g. a 200 px view with a 48 px drawable shifts by 76 px.
		if (this.buttonWidth != 0)
			canvas.translate(getWidth() / 2 - this.buttonWidth / 2, 0);

		super.onDraw(canvas);
	}

}
