/*
 * Shows up to three purchase buttons, a discount badge and an optional bottom text, all through a
 * generated binding. setSkus stores the SKU and month count for each button and binds its click to
 * the purchase listener. updatePrices builds button titles and the saving percentage from
 * PaywallPrices, pushes the percentage to a subject and updates the badge. While connected, the
 * view listens on attach for an in-app "billing-prices" broadcast and for system connectivity
 * changes, each of which triggers a refresh. Offline, it falls back to a single generic
 * call-to-action.
 */
package com.dradatro.android.common.paywall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.core.PaywallButtonsBinding;
import app.core.SetSkusClickListener0;
import app.core.SetSkusClickListener1;
import app.core.SetSkusClickListener2;
import com.dradatro.android.heartrate.pro.R;
import rx.subjects.BehaviorSubject;
import shared.NetworkUtil;
import shared.PaywallPrices;
import shared.PurchaseListener;

@SuppressWarnings({"checkstyle:JavadocMethod", "unused"})
public class PaywallButtonsView extends ConstraintLayout {

    // Sentinel for "no saving computed". The subject gets it and the badge hides when it is set.
    public static int noDiscountValue = -1;
    // Stops a second attach from registering the receivers twice, and tells detach whether there
    // is anything to unregister.
    private boolean receiversRegistered = false;
    private PaywallButtonsBinding binding;
    private String primarySku;
    private String secondarySku;
    private String tertiarySku;
    private int primaryMonths;
    private int secondaryMonths;
    private int tertiaryMonths;
    // Copied into PaywallPrices on each refresh and set by setSkus.
    private int selectedMonths;
    // As a BehaviorSubject it keeps the latest percentage, including the sentinel, for any later
    // subscriber.
    private BehaviorSubject<Integer> discountSubject = BehaviorSubject.create();

    // A billing price update refreshes with useProvidedPrices false.
    private final BroadcastReceiver billingPricesReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            updatePrices(false);
        }
    };

    // A connectivity change refreshes with useProvidedPrices true.
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            updatePrices(true);
        }
    };

    // This constructor reads no XML attributes, so only the layout's own styling applies.
    public PaywallButtonsView(Context context) {
        super(context);
        binding = PaywallButtonsBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), PaywallButtonsView.this);
    }

    public PaywallButtonsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The binding must exist before applyStyledAttributes, which writes every attribute
        // through it.
        binding = PaywallButtonsBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), PaywallButtonsView.this);
        applyStyledAttributes(attrs, 0);
    }

    public PaywallButtonsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PaywallButtonsBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), PaywallButtonsView.this);
        applyStyledAttributes(attrs, defStyleAttr);
    }

    // Takes a color resource ID and resolves it, unlike setBottomTextColor, which takes a ready
    // color int.
    public void setAnnotationColor(@ColorRes int color) {
        binding.paywallSpecialOfferAnnotation.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setSkus(String primarySku, String secondarySku, String tertiarySku, int primaryMonths, int secondaryMonths, int tertiaryMonths,
                        @NonNull PurchaseListener purchaseListener) {
        this.primarySku = primarySku;
        this.secondarySku = secondarySku;
        this.tertiarySku = tertiarySku;
        this.primaryMonths = primaryMonths;
        this.secondaryMonths = secondaryMonths;
        this.tertiaryMonths = tertiaryMonths;
        // Picks the first nonzero month count. For example, months 0, 6, 1 give 6, and all zero
        // gives 0.
        this.selectedMonths = primaryMonths != 0 ? primaryMonths : secondaryMonths != 0 ? secondaryMonths : tertiaryMonths;

        // Each listener captures its own SKU and months, so a click buys exactly the offer stored
        // for that button.
        binding.paywallButton1.setOnClickListener(SetSkusClickListener0.create(purchaseListener, primarySku, primaryMonths));
        binding.paywallButton2.setOnClickListener(SetSkusClickListener1.create(purchaseListener, secondarySku, secondaryMonths));
        binding.paywallButton3.setOnClickListener(SetSkusClickListener2.create(purchaseListener, tertiarySku, tertiaryMonths));
    }

    // The buttons' clicks (SetSkusClickListener0..2): the offer of the button goes to the purchase listener.
    public static final void _lambda$setSkus$0(PurchaseListener purchaseListener, String sku, int months, View view) {
        purchaseListener.onPurchase(sku, months);
    }

    public static final void _lambda$setSkus$1(PurchaseListener purchaseListener, String sku, int months, View view) {
        purchaseListener.onPurchase(sku, months);
    }

    public static final void _lambda$setSkus$2(PurchaseListener purchaseListener, String sku, int months, View view) {
        purchaseListener.onPurchase(sku, months);
    }

    // Intentionally empty.
    public static final void noOpPrimary() {}

    // Intentionally empty.
    public static final void noOpSecondary() {}

    // Intentionally empty.
    public static final void noOpTertiary() {}

    // Null or empty text hides both the container and the text with GONE, so they take no layout
    // space.
    public void setBottomText(@Nullable String text) {
        int visibility = !TextUtils.isEmpty(text) ? VISIBLE : GONE;
        binding.bottomContainer.setVisibility(visibility);
        binding.bottomText.setVisibility(visibility);
        binding.bottomText.setText(text);
    }

    public void setBottomTextColor(@ColorInt int color) {
        binding.bottomText.setTextColor(color);
    }

    public void setBottomTextAlpha(float alpha) {
        binding.bottomText.setAlpha(alpha);
    }

    // Any call needs setSkus to have run first, since the prices and the reference choice come
    // from the stored SKUs and months.
    private void updatePrices(boolean useProvidedPrices) {
        PaywallPrices prices = new PaywallPrices(useProvidedPrices);
        prices.selectedMonths = selectedMonths;

        PaywallPrices.PriceInfo priceMoneyPrice = prices.getPrice(primarySku, primaryMonths, getContext());
        PaywallPrices.PriceInfo priceCoinPrice = prices.getPrice(secondarySku, secondaryMonths, getContext());
        PaywallPrices.PriceInfo monthlyPrice = prices.getPrice(tertiarySku, tertiaryMonths, getContext());

        // The reference price is the primary one if its SKU is non-empty, else the secondary one.
        // If both SKUs are empty it stays null and no saving is computed.
        PaywallPrices.PriceInfo priceForCalculation = null;
        if (!TextUtils.isEmpty(primarySku)) {
            priceForCalculation = priceMoneyPrice;
        } else if (!TextUtils.isEmpty(secondarySku)) {
            priceForCalculation = priceCoinPrice;
        }

        binding.paywallButton1.setText(priceMoneyPrice.title);
        binding.paywallButton1.setSublineText(priceMoneyPrice.subline);
        binding.paywallButton2.setText(priceCoinPrice.title);
        binding.paywallButton2.setSublineText(priceCoinPrice.subline);
        binding.paywallButton3.setText(!TextUtils.isEmpty(null) ? null : monthlyPrice.title);
        binding.paywallButton3.setSublineText(monthlyPrice.subline);

        int percentage;

        // Saving of the tertiary price against twelve times the reference price
        if (priceForCalculation != null
            && priceForCalculation.price != 0
            && monthlyPrice.price != 0) {
            // The int cast truncates toward zero. The zero checks above keep the divisor nonzero.
            percentage = ((int) ((1 - (monthlyPrice.price / (priceForCalculation.price * 12))) * 100));
        } else {
            percentage = noDiscountValue;
        }

        // A value is pushed on every refresh, so subscribers also see the sentinel when the saving
        // cannot be computed.
        discountSubject.onNext(percentage);

        boolean isAnnotationViewVisible = percentage != noDiscountValue || !TextUtils.isEmpty(null);

        binding.paywallSpecialOfferAnnotation.setVisibility(isAnnotationViewVisible ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(null)) {
            binding.paywallSpecialOfferAnnotation.setText(null);
        } else if (percentage != noDiscountValue) {
            // For example, a saving of 40 shows as "-40%".
            binding.paywallSpecialOfferAnnotation.setText("-" + percentage + "%");
        }

        // Each price refresh clears any bottom text set earlier.
        setBottomText(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Offline, the first two buttons become INVISIBLE so they keep their space. The third
        // button shows the generic premium call-to-action and the badge is hidden.
        if (!receiversRegistered && NetworkUtil.isConnected(getContext())) {
            receiversRegistered = true;
            // The billing receiver goes through LocalBroadcastManager (in-process only), while the
            // connectivity receiver uses the context. Each must be unregistered through the same
            // channel.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(billingPricesReceiver, new IntentFilter("billing-prices"));
            getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else {
            binding.paywallButton1.setVisibility(INVISIBLE);
            binding.paywallButton2.setVisibility(INVISIBLE);
            binding.paywallButton3.setText(getContext().getString(R.string.gold_get_premium_now_cta));
            binding.paywallSpecialOfferAnnotation.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiversRegistered && NetworkUtil.isConnected(getContext())) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(billingPricesReceiver);
            getContext().unregisterReceiver(connectivityReceiver);
            // Clearing the flag lets a later attach register again.
            receiversRegistered = false;
        }
    }

    private void applyStyledAttributes(@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Attributes set in XML take precedence over the defStyleAttr style; the array must be
        // recycled when done.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PaywallButtonsView, defStyleAttr, 0);

        // Each attribute overrides the layout only when present. The text color applies to the
        // first two buttons, while the third gets the promoted background color.
        if (array.hasValue(R.styleable.PaywallButtonsView_pbvButtonTextColor)) {
            @ColorInt int buttonTextColor = array.getColor(R.styleable.PaywallButtonsView_pbvButtonTextColor, Color.WHITE);
            binding.paywallButton1.setTextColor(buttonTextColor);
            binding.paywallButton2.setTextColor(buttonTextColor);
        }

        if (array.hasValue(R.styleable.PaywallButtonsView_pbvPromotedButtonBackgroundColor)) {
            @ColorInt int promotedButtonColor = array.getColor(R.styleable.PaywallButtonsView_pbvPromotedButtonBackgroundColor, ContextCompat.getColor(getContext(), R.color.accent));
            binding.paywallButton3.setColor(promotedButtonColor);
        }

        if (array.hasValue(R.styleable.PaywallButtonsView_pbvAnnotationBackgroundColor)) {
            @ColorInt int annotationTextColor = array.getColor(R.styleable.PaywallButtonsView_pbvAnnotationBackgroundColor, ContextCompat.getColor(getContext(), R.color.premium_gold));
            binding.paywallSpecialOfferAnnotation.setBackgroundColor(annotationTextColor);
        }

        if (array.hasValue(R.styleable.PaywallButtonsView_pbvBottomTextColor)) {
            @ColorInt int annotationTextColor = array.getColor(R.styleable.PaywallButtonsView_pbvBottomTextColor, ContextCompat.getColor(getContext(), R.color.primary));
            binding.bottomText.setTextColor(annotationTextColor);
        }

        if (array.hasValue(R.styleable.PaywallButtonsView_pbvBottomTextAlpha)) {
            float bottomTextAlpha = array.getFloat(R.styleable.PaywallButtonsView_pbvBottomTextAlpha, 1.0f);
            binding.bottomText.setAlpha(bottomTextAlpha);
        }
        // Returns the array to the framework; it must not be read after this.
        array.recycle();
    }
}
