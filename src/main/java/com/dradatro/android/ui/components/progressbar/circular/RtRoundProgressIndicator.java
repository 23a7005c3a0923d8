/*
 * A FrameLayout that inflates RoundProgressBinding, a circular progress view with an icon, and
 * turns indicatorMode into a drawable mode plus an icon. initViews must run before readAttributes,
 * because setIndicatorMode touches the bound views. The one-argument constructor reads no
 * attributes, so setIndicatorMode is never called and the progress view keeps its own default
 * mode. Clicks go to the handler from ProgressClickListener.create(this), and that handler can
 * fetch the listener through getOnClick.
 */
package com.dradatro.android.ui.components.progressbar.circular;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.core.ProgressClickListener;
import app.core.R;
import app.core.RoundProgressBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RtRoundProgressIndicator extends FrameLayout {

    private RoundProgressBinding views;
    /**
     * The last mode passed to setIndicatorMode, or read from rtrpiMode.
     */
    private int indicatorMode;
    private OnIndicatorClickListener clickListener;

    public RtRoundProgressIndicator(Context context) {
        super(context);
        initViews();
    }

    public RtRoundProgressIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        readAttributes(attrs, 0);
    }

    public RtRoundProgressIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * Mode 0 shows the indeterminate spinner with a close icon. Mode 1 shows determinate progress
     * with a close icon, and mode 2 shows determinate progress with a stop icon. Any other value
     * is stored but changes nothing.
     */
    public void setIndicatorMode(int mode) {
        indicatorMode = mode;
        switch (mode) {
            case 0:
                views.progressView.setMode(1);
                views.icon.setImageResource(R.drawable.ic_close_x);
                break;

            case 1:
                views.progressView.setMode(0);
                views.icon.setImageResource(R.drawable.ic_close_x);
                break;

            case 2:
                views.progressView.setMode(0);
                views.icon.setImageResource(R.drawable.ic_stop);
                break;
        }
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        views.progressView.setProgress(progress);
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
        this.clickListener = listener;
    }

    private void readAttributes(AttributeSet attributeSet, int defaultStyle) {
        TypedArray attrs = getContext().obtainStyledAttributes(attributeSet, R.styleable.RtRoundProgressIndicator, defaultStyle, 0);
        // The default of 0 starts the indicator in indeterminate mode.
        indicatorMode = attrs.getInt(R.styleable.RtRoundProgressIndicator_rtrpiMode, 0);
        setIndicatorMode(indicatorMode);
        attrs.recycle();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        views = RoundProgressBinding.inflate(inflater, this);

        TypedValue selectableItemBackgroundTypedValue = new TypedValue();
        // From Lollipop the borderless selectable background is used, and older versions fall back
        // to the bordered one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, selectableItemBackgroundTypedValue, true);
        } else {
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableItemBackgroundTypedValue, true);
        }
        setBackgroundResource(selectableItemBackgroundTypedValue.resourceId);
        // The whole layout is the click target.
        setOnClickListener(ProgressClickListener.create(this));
    }

    /**
     * The listener ProgressClickListener calls with the clicked view, or null.
     */
    public OnIndicatorClickListener getOnClick() {
        return clickListener;
    }

    /**
     * As a Kotlin Function1 from View to Unit, a listener takes the view and returns Unit.
     */
    public interface OnIndicatorClickListener extends Function1<View, Unit> {
    }
}
