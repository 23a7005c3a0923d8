package com.dradatro.android.ui.components.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.core.LayoutIds;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Custom extension of {@link TextInputLayout}
 */
@SuppressWarnings("unused")
public class RtTextInputLayout extends TextInputLayout {

    /**
     * When true, enabling the error state hides the error text line and sets a blank error.
     */
    private boolean hideErrorTextLine;

    @SuppressWarnings("unused")
    public RtTextInputLayout(Context context) {
        this(context, null);
    }

    public RtTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHintTextAppearance(LayoutIds.Styles.Dradatro_FloatingLabel);
        setErrorTextAppearance(LayoutIds.Styles.Dradatro_FloatingLabel_Error);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, LayoutIds.Styleables.RtTextInputLayout, 0, 0);

        try {
            // The finally block recycles the typed array even when reading the attribute throws.
            hideErrorTextLine = a.getBoolean(LayoutIds.Styleables.RtTextInputLayout_rttilHideErrorTextLine, false);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (child instanceof EditText) {
            // Only an EditText child triggers loading the bundled font; other children leave the
            // typeface unchanged.
            setTypeface(TypefaceUtils.load(getResources().getAssets(), "fonts/adineuePRO-Bold.otf"));
        }
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);

        // Child 1 is taken to be the error view, so at least two children must exist before it is
        // hidden.
        if (enabled && hideErrorTextLine && getChildCount() > 1) {
            View errorView = getChildAt(1);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

            // a blank error keeps the error state active while the text line stays hidden
            setError(" ");
        }

        if (!enabled && hideErrorTextLine) {
            // Disabling clears the blank error that enabling set while hiding was on.
            setError(null);
        }
    }

    /**
     * Enable/disable the error text below the EditText. Hiding will cause any set error text message to not be shown.
     *
     * @param enable true to show the error text line, false otherwise
     */
    public void setShowErrorText(boolean enable) {
        // Takes effect on the next setErrorEnabled call; a line that is already shown or hidden
        // keeps its state.
        hideErrorTextLine = !enable;
    }
}
