/*
 * Radio button that centres its button drawable the same way HrFeelRadioButton does and refuses
 * all touch and key input. Its checked state therefore changes only from code, through calls such
 * as setChecked or performClick.
 */
package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RadioButton;

public class HrTypeRadioButton extends RadioButton {

	private int buttonWidth;

	public HrTypeRadioButton(Context context) {
		super(context);
	}

	public HrTypeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HrTypeRadioButton(Context context, AttributeSet attrs, int defStyle) {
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
		// Uses integer division; e.g. a width of 120 and a drawable 40 wide shift the drawing by
		// 40 px.
		if (this.buttonWidth != 0)
			canvas.translate(getWidth() / 2 - this.buttonWidth / 2, 0);

		super.onDraw(canvas);
	}

    @Override
    public boolean performClick() {

        return super.performClick();
    }

    @Override public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false leaves every key event unhandled.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the button never reacts and the event
        // falls back to its parent.
        return false;
    }
}
