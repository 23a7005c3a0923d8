/*
 * Builds a promotion card from an inflated layout, and in XML the card can set its teaser,
 * headline, description, two button labels and image through styled attributes. The three-argument
 * constructor reads those attributes into a PickerItem and passes it to setViewData, which hands
 * it to the binding. The one-argument constructor only inflates, so its content comes from a later
 * setViewData call. The click listener is also handed to the binding, as its view model.
 */
package com.dradatro.android.ui.components.promotionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.core.LayoutIds;
import app.core.PickerItem;
import app.core.PromotionCompactViewBinding;
import app.core.ViewBinder;

public class RtPromotionCompactView extends RelativeLayout {

    protected PromotionCompactViewBinding binding;

    public RtPromotionCompactView(Context context) {
        super(context);
        setGravity(CENTER_HORIZONTAL);
        // Inflates the layout and attaches it to this view, keeping the binding so that later
        // setters can reach the layout.
        binding = (PromotionCompactViewBinding)ViewBinder.inflate(LayoutInflater.from(getContext()),
                LayoutIds.layout.view_promotion_compact,
                this,
                true);
    }

    public RtPromotionCompactView(Context context,
                                  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtPromotionCompactView(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(CENTER_HORIZONTAL);
        binding = (PromotionCompactViewBinding)ViewBinder.inflate(LayoutInflater.from(getContext()),
                LayoutIds.layout.view_promotion_compact,
                this,
                true);

        // Attributes missing from XML come back as null strings or a null drawable, and they pass
        // into the PickerItem unchanged.
        TypedArray ta = context.obtainStyledAttributes(attrs, LayoutIds.styleable.RtPromotionCompactView, defStyleAttr, 0);
        PickerItem.Builder builder = new PickerItem.Builder();
        builder.subtitle = ta.getString(LayoutIds.styleable.RtPromotionCompactView_rtpcvTeaser);
        builder.name = ta.getString(LayoutIds.styleable.RtPromotionCompactView_rtpcvHeadline);
        builder.description = ta.getString(LayoutIds.styleable.RtPromotionCompactView_rtpcvDescription);
        // The button labels go into the builder's key and value fields: key holds the primary
        // label and value holds the secondary one.
        builder.key = ta.getString(LayoutIds.styleable.RtPromotionCompactView_rtpcvPrimaryButtonText);
        builder.value = ta.getString(LayoutIds.styleable.RtPromotionCompactView_rtpcvSecondaryButtonText);
        builder.icon = ta.getDrawable(LayoutIds.styleable.RtPromotionCompactView_rtpcvImage);
        ta.recycle();
        // The item is built from the builder's fields in the constructor's order: teaser,
        // headline, description, primary label, secondary label, image.
        PickerItem viewData = new PickerItem(builder.subtitle, builder.name, builder.description,
                builder.key, builder.value, builder.icon);
        setViewData(viewData);
    }

    public void setViewData(PickerItem viewData) {
        binding.setPromotion(viewData);
    }

    /**
     * The listener is stored as the binding's view model rather than in a field of this view.
     */
    public void setOnButtonClickListener(final OnButtonClickListener listener) {
        binding.setViewModel(listener);
    }

    public interface OnButtonClickListener {
    }
}
