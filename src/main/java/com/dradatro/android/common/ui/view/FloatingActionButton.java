package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's floating action button: the design library's button, usable from layouts under this
 * name.
 */
public class FloatingActionButton extends android.support.design.widget.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
