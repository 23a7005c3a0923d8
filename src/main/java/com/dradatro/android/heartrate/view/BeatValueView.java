package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a heart rate in beats per minute. Values of 0 or below show as "--".
 */
public class BeatValueView extends TextView {

	private int value;

	public BeatValueView(Context context) {
		this(context, null);
	}

	public BeatValueView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BeatValueView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setValue(0);
	}

	public void setValue(int bpm) {
		value = bpm;
		setText(bpm > 0 ? String.valueOf(bpm) : "--");
	}

	public int getValue() {
		return value;
	}
}
