package com.dradatro.android.gold.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The paywall's purchase buttons under the name the gold screens use: the same view as
 * com.dradatro.android.common.paywall.PaywallButtonsView.
 */
public class PaywallButtonsView extends com.dradatro.android.common.paywall.PaywallButtonsView {

    public PaywallButtonsView(Context context) {
        super(context);
    }

    public PaywallButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaywallButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
