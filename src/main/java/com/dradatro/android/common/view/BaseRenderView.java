/*
 * Abstract FrameLayout for render views that subclasses fill in by implementing bind(View).
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseRenderView extends FrameLayout {
    public abstract void bind(View view);

    public BaseRenderView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public BaseRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
