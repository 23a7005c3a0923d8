package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A number picker for ranges that may start below zero.
 */
public class NumberPicker extends android.widget.NumberPicker {

    private int start;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Offers the numbers from start to end, both included, with current selected.
     */
    public void setRangeAndCurrent(int start, int end, int current) {
        this.start = start;
        String[] labels = new String[end - start + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(start + i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(Math.max(start, Math.min(end, current)) - start);
    }

    public int getCurrent() {
        return start + getValue();
    }

    /**
     * Takes over a number still being typed in.
     */
    public void validateInput() {
        clearFocus();
    }
}
