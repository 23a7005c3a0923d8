/*
 * Shows an empty-state screen made of an icon, a title, a main message and a call-to-action
 * button, inflated through a binding. The three-argument constructor reads styled attributes to
 * set visibility, text, colors and the icon, then wires the button's click listener. Text and icon
 * colors fall back to the theme's tertiary text color. The icon is shown as a tinted, mutated
 * wrapper in iconColor, so the color must be known before a drawable is set, and the registered
 * OnCtaButtonClickListener is called from onMainButtonClicked.
 */
package com.dradatro.android.ui.components.emptystate;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.core.EmptyStateBinding;
import app.core.EmptyStateClickListener;
import app.core.LayoutIds;
import app.core.ViewBinder;

public class RtEmptyStateView extends PercentFrameLayout {

    /**
     * Stays null when built in the layout editor, since the constructor returns before inflating.
     */
    private EmptyStateBinding binding;

    /**
     * Tint applied to each icon drawable set on this view.
     */
    @ColorInt private int iconColor;
    private OnCtaButtonClickListener ctaButtonClickListener;

    /**
     * Interface definition for a callback to be invoked when a ctaButton is clicked.
     */
    @FunctionalInterface
    public interface OnCtaButtonClickListener {
        /**
         * Called when a ctaButton has been clicked.
         *
         * @param ctaButton The View that was clicked.
         */
        void onCtaButtonClick(@NonNull View ctaButton);
    }

    public RtEmptyStateView(@NonNull Context context) {
        this(context, null);
    }

    public RtEmptyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses the theme's rtEmptyStateStyle attribute as the default style, with
        // RtEmptyStateViewStyle below as the fallback.
        this(context, attrs, LayoutIds.attr.rtEmptyStateStyle);
    }

    public RtEmptyStateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Layout editor previews stop here, so no binding, attributes or listener are set up.
        if (isInEditMode()) {
            return;
        }

        binding = (EmptyStateBinding) ViewBinder.inflate(LayoutInflater.from(getContext()),
                LayoutIds.layout.view_empty_state, this, true);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, LayoutIds.styleable.RtEmptyStateView,
                defStyleAttr, LayoutIds.style.RtEmptyStateViewStyle);

        if (styledAttributes != null) {
            // Each visibility flag defaults to true, so all four parts show unless a style or the
            // XML turns one off.
            boolean iconVisible = styledAttributes.getBoolean(LayoutIds.styleable.RtEmptyStateView_rtEsIconVisible, true);
            boolean titleVisible = styledAttributes
                    .getBoolean(LayoutIds.styleable.RtEmptyStateView_rtEsTitleVisible, true);
            boolean mainMessageVisible = styledAttributes
                    .getBoolean(LayoutIds.styleable.RtEmptyStateView_rtEsMainMessageVisible, true);
            boolean ctaButtonVisible = styledAttributes
                    .getBoolean(LayoutIds.styleable.RtEmptyStateView_rtEsCtaButtonVisible, true);

            setIconVisibility(iconVisible);
            setCtaButtonVisibility(ctaButtonVisible);
            setMainMessageVisibility(mainMessageVisible);
            setTitleVisibility(titleVisible);

            // Texts are set only when the attribute is present, so text from the inflated layout
            // stays when it is not.
            if (styledAttributes.hasValue(LayoutIds.styleable.RtEmptyStateView_rtEsTitleText)) {
                setTitle(styledAttributes.getString(LayoutIds.styleable.RtEmptyStateView_rtEsTitleText));
            }

            if (styledAttributes.hasValue(LayoutIds.styleable.RtEmptyStateView_rtEsMainMessageText)) {
                setMainMessage(styledAttributes.getString(LayoutIds.styleable.RtEmptyStateView_rtEsMainMessageText));
            }

            if (styledAttributes.hasValue(LayoutIds.styleable.RtEmptyStateView_rtEsCtaButtonText)) {
                setCtaButtonText(styledAttributes.getString(LayoutIds.styleable.RtEmptyStateView_rtEsCtaButtonText));
            }

            Context themeContext = getContext();

            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = themeContext.getTheme();
            // Resolves the theme's tertiary text color as the default for the three color
            // attributes below.
            theme.resolveAttribute(android.R.attr.textColorTertiary, typedValue, true);
            // A direct color value, or one with no resource behind it, is used as is; a reference
            // to a color resource such as a color state list is loaded through ContextCompat,
            // which gives its default color.
            int defaultColor = (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) || typedValue.resourceId == 0
                    ? typedValue.data : ContextCompat.getColor(themeContext, typedValue.resourceId);

            if (styledAttributes.hasValue(LayoutIds.styleable.RtEmptyStateView_rtEsTitleColor)) {
                setTitleColor(styledAttributes.getColor(LayoutIds.styleable.RtEmptyStateView_rtEsTitleColor, defaultColor));
            }

            if (styledAttributes.hasValue(LayoutIds.styleable.RtEmptyStateView_rtEsMainMessageColor)) {
                setMainMessageColor(styledAttributes
                        .getColor(LayoutIds.styleable.RtEmptyStateView_rtEsMainMessageColor, defaultColor));
            }

            // Read before the icon below because setIconDrawable tints with the current iconColor;
            // reversing the two steps would tint with 0, which is fully transparent.
            iconColor = styledAttributes.getColor(LayoutIds.styleable.RtEmptyStateView_rtEsIconColor, defaultColor);

            if (styledAttributes.hasValue(LayoutIds.styleable.RtEmptyStateView_rtEsIcon)) {
                setIconDrawable(styledAttributes.getDrawable(LayoutIds.styleable.RtEmptyStateView_rtEsIcon));
            }

            // Returns the array to the system pool; it must not be read after this.
            styledAttributes.recycle();
        }

        binding.ctaButton.setOnClickListener(EmptyStateClickListener.create(this));
        // Makes this view consume touches so they do not reach views behind the empty state.
        setClickable(true);
        // Lets children draw past this view's bounds.
        setClipChildren(false);
    }

    /**
     * Does nothing when the color is unchanged; otherwise re-tints the drawable currently on the
     * icon view.
     */
    public void setIconColor(@ColorInt int iconColor) {
        if (this.iconColor != iconColor) {
            this.iconColor = iconColor;
            ImageView iconView = binding.icon;
            Drawable icon = binding.icon.getDrawable();
            Drawable tintedIcon = null;
            if (icon != null) {
                // mutate gives the wrapped drawable its own state, so the tint does not spread to
                // other users of the same drawable.
                tintedIcon = DrawableCompat.wrap(icon).mutate();
                DrawableCompat.setTintMode(tintedIcon, PorterDuff.Mode.SRC_IN);
                DrawableCompat.setTint(tintedIcon, iconColor);
            }
            // A null drawable clears the icon.
            iconView.setImageDrawable(tintedIcon);
        }
    }

    /**
     * Pass null to stop delivering clicks.
     */
    public void setOnCtaButtonClickListener(OnCtaButtonClickListener ctaButtonClickListener) {
        this.ctaButtonClickListener = ctaButtonClickListener;
    }

    /**
     * Passes a click on the call-to-action button to the listener, if one is set.
     */
    public void onMainButtonClicked() {
        if (ctaButtonClickListener != null) {
            ctaButtonClickListener.onCtaButtonClick(binding.ctaButton);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden part takes no space.
     */
    public void setCtaButtonVisibility(boolean visible) {
        binding.ctaButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIconVisibility(boolean visible) {
        binding.icon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleVisibility(boolean visible) {
        binding.title.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMainMessageVisibility(boolean visible) {
        binding.mainMessage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        binding.title.setText(title);
    }

    public void setMainMessage(String mainMessage) {
        binding.mainMessage.setText(mainMessage);
    }

    public void setCtaButtonText(String ctaButtonText) {
        binding.ctaButton.setText(ctaButtonText);
    }

    /**
     * Tints a mutable wrapper in iconColor with SRC_IN, so only the drawable's shape survives and
     * all its visible pixels take the tint; null clears the icon.
     */
    public void setIconDrawable(Drawable icon) {
        ImageView iconView = binding.icon;
        Drawable tintedIcon = null;
        if (icon != null) {
            tintedIcon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTintMode(tintedIcon, PorterDuff.Mode.SRC_IN);
            DrawableCompat.setTint(tintedIcon, iconColor);
        }
        iconView.setImageDrawable(tintedIcon);
    }

    /**
     * Sets one fixed color, replacing any color state list from the layout.
     */
    public void setTitleColor(@ColorInt int color) {
        binding.title.setTextColor(color);
    }

    public void setMainMessageColor(@ColorInt int color) {
        binding.mainMessage.setTextColor(color);
    }

}
