package com.dradatro.android.gold.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.core.PaywallButtonsBinding;

/**
 * Shows the paywall's purchase buttons (view_paywall_buttons), inflated into this view through
 * its binding.
 */
public class PaywallButtonsView extends FrameLayout {

    protected final PaywallButtonsBinding binding;

    public PaywallButtonsView(Context context) {
        this(context, null);
    }

    public PaywallButtonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaywallButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PaywallButtonsBinding.inflate(LayoutInflater.from(context), this);
    }
}
