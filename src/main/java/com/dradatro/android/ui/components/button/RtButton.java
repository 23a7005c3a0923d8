/*
 * Extends the AppCompat button with three looks chosen by the style attribute: 0 draws a tinted
 * raised background, 1 a flat background with colored text, and 2 a square, text-less icon button.
 * The constructor reads XML attributes, builds background and text color state lists from theme
 * attributes through createColorStateList, sets padding and prepares a paint for an optional
 * second line. onMeasure forces fixed heights per style and size, and onDraw shifts the canvas so
 * icon and text are centered as a block. setColor, setEnabled and setIcon rebuild the affected
 * colors or drawables at runtime.
 */
package com.dradatro.android.ui.components.button;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import app.core.LayoutIds;
import app.core.LayoutIds.animator;
import app.core.LayoutIds.attr;
import app.core.LayoutIds.dimen;
import app.core.LayoutIds.drawable;
import app.core.LayoutIds.styleable;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class RtButton extends AppCompatButton {

    /**
     * The minus sign makes this set match only when the view is not enabled.
     */
    private static final int[] DISABLED_STATES = {-android.R.attr.state_enabled};
    private static final int[] FOCUSED_STATES = {android.R.attr.state_focused};
    private static final int[] PRESSED_STATES = {android.R.attr.state_pressed};
    /**
     * An empty set matches every state, so it serves as the fallback entry.
     */
    private static final int[] EMPTY_STATES = new int[]{};
    /**
     * Evaluated once; selects the pre-21 tint workarounds and the pressed colors.
     */
    private static final boolean HAS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;


    /**
     * Integer codes from attributes: style 0, 1 or 2 as handled in the constructor, raisedType 0
     * primary or 1 secondary (outlined), size 0 big or 1 small; other values fall through to each
     * branch's default.
     */
    private int style;
    private int raisedType;
    /**
     * True when a color attribute is present or setColor has been called; the color choices below
     * prefer custom values over theme colors only when these flags are set.
     */
    private boolean hasCustomColor = false;
    private boolean hasCustomTextColor = false;
    private int size;
    private int color;
    private int textColor;
    private boolean applyIconTint;
    private Drawable icon;
    private String sublineText;

    private boolean textVisible = true;
    /**
     * Paint for the subline; its color follows the current text color through setEnabled.
     */
    private TextPaint textPaint;
    /**
     * Reused on every draw so no bounds are allocated per frame.
     */
    private Rect textBounds = new Rect();
    private Rect sublineBounds = new Rect();
    /**
     * Height of one caption line, descent minus ascent, used to fit the subline under the main
     * text.
     */
    private int textHeight;

    public RtButton(Context context, AttributeSet attrs) {
        this(context, attrs, attr.rtButtonStyle);
    }

    public RtButton(Context context) {
        this(context, null);
    }

    public RtButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray param = super.getContext().obtainStyledAttributes(attrs, styleable.RtButton, defStyleAttr, 0);
        this.hasCustomColor = param.hasValue(styleable.RtButton_rtbColor);
        this.hasCustomTextColor = param.hasValue(styleable.RtButton_rtbTextColor);
        this.style = param.getInt(styleable.RtButton_rtbStyle, 0);
        this.raisedType = param.getInt(styleable.RtButton_rtbRaisedType, 0);
        this.size = param.getInt(styleable.RtButton_rtbSize, 0);
        // Read with getInt, so the raw packed color value is stored as given.
        this.color = param.getInt(styleable.RtButton_rtbColor, 0);
        this.textColor = param.getColor(styleable.RtButton_rtbTextColor, 0);
        this.applyIconTint = param.getBoolean(styleable.RtButton_rtbApplyIconTint, true);
        this.sublineText = param.getString(styleable.RtButton_rtbSublineText);

        // Called after style, size and applyIconTint are read, because setIcon sizes and tints the
        // icon from them.
        setIcon(param.getDrawable(styleable.RtButton_rtbIcon));

        if (this.style == 0) {
            applyBackground();
        } else if (this.style == 1) {
            setBackground(ContextCompat.getDrawable(getContext(), drawable.btn_flat));
            if (!HAS_LOLLIPOP) {
                //we need to apply the highlight color as a backgroundTint for pre Lollipop
                int flatHighlightColorAttr = attr.rtButtonFlatHighlightColor;
                final TypedValue typedValue = new TypedValue();
                getContext().getTheme().resolveAttribute(flatHighlightColorAttr, typedValue, true);
                // Transparent normal and disabled entries leave the flat background unchanged
                // under MULTIPLY; pressed and focused take the theme highlight.
                ViewCompat.setBackgroundTintList(this, createColorStateList(Color.TRANSPARENT, typedValue.data, Color.TRANSPARENT));
                ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.MULTIPLY);
            }

            CalligraphyUtils.applyFontToTextView(this, TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setLetterSpacing(0);
            }

            //use the color_primary as default text color, but if a custom color/textColor was set use that
            int colorPrimaryAttr = attr.colorPrimary;
            final TypedValue colorPrimaryValue = new TypedValue();
            getContext().getTheme().resolveAttribute(colorPrimaryAttr, colorPrimaryValue, true);
            int normalTextColor = colorPrimaryValue.data;

            if (hasCustomTextColor) {
                normalTextColor = textColor;
            } else if (hasCustomColor) {
                normalTextColor = color;
            }

            int rtButtonFlatDisabledTextColorAttr = attr.rtButtonFlatDisabledTextColor;
            final TypedValue disabledTextColorValue = new TypedValue();
            getContext().getTheme().resolveAttribute(rtButtonFlatDisabledTextColorAttr, disabledTextColorValue, true);
            int disabledTextColor = disabledTextColorValue.data;

            // Normal and pressed share one color; only the disabled state differs.
            setTextColor(createColorStateList(normalTextColor, normalTextColor, disabledTextColor));
        } else if (this.style == 2) {
            // Circle buttons show only their icon, so any text from XML is discarded.
            setText("");
            applyBackground();
            setMinWidth(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), animator.button_circle_state_list_anim));
            }
        }

        int horizontalPadding = 0;
        if (this.size == 0) {
            horizontalPadding = getResources().getDimensionPixelSize(dimen.btn_big_padding_horizontal);
        } else if (this.size == 1) {
            horizontalPadding = getResources().getDimensionPixelSize(dimen.btn_small_padding_horizontal);
        }

        // Style overrides the size-based padding: flat buttons use their own padding and circle
        // buttons none.
        if (this.style == 1) {
            horizontalPadding = getResources().getDimensionPixelSize(dimen.btn_flat_padding_horizontal);
        } else if (this.style == 2) {
            horizontalPadding = 0;
        }
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        // Recycled only after every attribute, including the icon drawable, has been read.
        param.recycle();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(dimen.text_size_caption));
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Example: ascent -12 and descent 4 give a textHeight of 16 pixels.
        textHeight = (int) (metrics.descent - metrics.ascent);

        //trigger enabled setting
        setEnabled(isEnabled());
        // Text is laid out from the left edge; onDraw computes the horizontal centering itself by
        // translating the canvas.
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    public void setIcon(@DrawableRes int icon) {
        setIcon(ContextCompat.getDrawable(getContext(), icon));
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;

        if (icon != null) {
            int iconSize = getIconSize();
            // Example: iconSize 24 and an intrinsic height of 48 give scale 0.5.
            float scale = 1 - (float) iconSize / icon.getIntrinsicHeight();

            ScaleDrawable scaleDrawable = new ScaleDrawable(icon, 0, scale, scale);
            scaleDrawable.setLevel(10000);
            // setCompoundDrawables uses the drawable's own bounds, so they are fixed to an
            // iconSize square here.
            scaleDrawable.setBounds(0, 0, iconSize, iconSize);
            Drawable rawIcon = DrawableCompat.wrap(scaleDrawable);

            if (applyIconTint) {
                // mutate() keeps the tint from spreading to other drawables sharing the same
                // constant state; the tint follows the button's text colors.
                DrawableCompat.setTintList(rawIcon.mutate(), createTextColorList());
            }

            setCompoundDrawables(rawIcon, null, null, null);

            setCompoundDrawablePadding(getResources().getDimensionPixelSize(dimen.btn_icon_padding));
        } else {
            // Clearing the icon also removes every other compound drawable.
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setSublineText(@StringRes int subline) {
        setSublineText(getResources().getString(subline));
    }

    public void setSublineText(@Nullable String sublineText) {
        this.sublineText = sublineText;
        // The redraw is scheduled for the next frame; the subline is painted only for style 0 with
        // size 0.
        postInvalidateOnAnimation();
    }

    private void applyBackground() {
        Drawable backgroundDrawable = ContextCompat.getDrawable(getContext(), drawable.btn_raised_primary);
        if (this.raisedType == 1) {
            backgroundDrawable = ContextCompat.getDrawable(getContext(), drawable.btn_raised_secondary);
        }
        // The wrapped copy carries the tint; the unwrapped drawable is kept for the API 21 path
        // below.
        Drawable raisedDrawable = DrawableCompat.wrap(backgroundDrawable.mutate());
        DrawableCompat.setTintList(raisedDrawable, createBackgroundTint());
        // MULTIPLY combines the tint with the drawable's own shading instead of replacing it.
        DrawableCompat.setTintMode(raisedDrawable, PorterDuff.Mode.MULTIPLY);

        if (this.raisedType == 1) {
            // Outline colors come from separate resources on devices before API 21.
            int outlineColorNormal = ContextCompat.getColor(getContext(), HAS_LOLLIPOP ? LayoutIds.color.btn_secondary_outline_normal : LayoutIds.color.btn_secondary_outline_normal_pre_l);
            int outlineColorPressed = ContextCompat.getColor(getContext(), HAS_LOLLIPOP ? LayoutIds.color.btn_secondary_outline_pressed : LayoutIds.color.btn_secondary_outline_pressed_pre_l);

            raisedDrawable = createOutlineDrawable(raisedDrawable,
                    getResources().getDimensionPixelSize(dimen.btn_secondary_outline_width),
                    outlineColorNormal,
                    outlineColorPressed);
        }

        // Only on exactly API 21 the plain drawable is set and tinted through the AppCompat
        // support tint; there the outline layer built above is not used.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            setBackground(backgroundDrawable);
            setSupportBackgroundTintList(createBackgroundTint());
            setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        } else {
            setBackground(raisedDrawable);
        }

        // Raised backgrounds also reset the text colors, so setColor refreshes both.
        setTextColor(createTextColorList());
    }

    public void setColor(@ColorInt int color) {
        hasCustomColor = true;
        this.color = color;
        if (style == 1) {
            // Flat buttons keep their background. The color only applies to the text when no
            // explicit text color was set.
            if (!hasCustomTextColor) {
                // Keeps the current disabled text color, falling back to the new color if the list
                // has no entry for that state.
                setTextColor(createColorStateList(color, color, getTextColors().getColorForState(DISABLED_STATES, color)));
            }
        } else {
            // Raised and circle styles rebuild the whole tinted background, which reads the
            // updated color.
            applyBackground();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Raised and circle buttons fade to the theme's disabled alpha; flat buttons stay opaque
        // and rely on the disabled text color.
        if ((style == 0 || style == 2) && !enabled) {
            int alphaAttr = attr.rtButtonDisabledAlpha;
            final TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(alphaAttr, typedValue, true);
            float alpha = typedValue.getFloat();
            setAlpha(alpha);
        } else {
            setAlpha(1.0F);
        }

        // textPaint is still null until the constructor creates it; once it exists the subline
        // tracks the enabled or disabled text color.
        if (textPaint != null) {
            textPaint.setColor(getCurrentTextColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (style == 0) {
            if (size == 0) {
                measuredHeight = getResources().getDimensionPixelSize(dimen.btn_big_height);
            } else if (size == 1) {
                measuredHeight = getResources().getDimensionPixelSize(dimen.btn_small_height);
            }
        } else if (style == 1) {
            measuredHeight = getResources().getDimensionPixelSize(dimen.btn_flat_height);
        } else if (style == 2) {
            if (size == 0) {
                measuredHeight = getResources().getDimensionPixelSize(dimen.btn_circle_big_size);
            } else if (size == 1) {
                measuredHeight = getResources().getDimensionPixelSize(dimen.btn_circle_small_size);
            }

            // Circle buttons are square: the width is forced to the same exact size as the height.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }

        // Height is always EXACTLY; for an unknown size code it keeps the size of the incoming
        // spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Returns the icon edge in pixels: circle dimensions for style 2, otherwise the big size for
     * size 0 and the small size for any other value.
     */
    private int getIconSize() {
        int sizeRes;

        if (style == 2) {
            sizeRes = size == 0 ? dimen.btn_circle_big_icon_size : dimen.btn_circle_small_icon_size;
        } else {
            sizeRes = size == 0 ? dimen.btn_big_icon_size : dimen.btn_small_icon_size;
        }

        return getResources().getDimensionPixelSize(sizeRes);
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning before super.onDraw hides text and icon; View.draw still paints the
        // background.
        if (!textVisible) {
            return;
        }

        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // get text metrics if there is a transformation method available
        TransformationMethod transformationMethod = getTransformationMethod();
        CharSequence text;
        if (transformationMethod != null) {
            text = transformationMethod.getTransformation(this.getText(), this);
        } else {
            text = this.getText();
        }
        String textString = text.toString();

        float textWidth = getPaint().measureText(textString);
        // get icon metrics
        float iconWidth = 0;
        // Index 0 is the left drawable, where setIcon places the icon.
        Drawable leftDrawable = this.getCompoundDrawables()[0];
        if (leftDrawable != null) {
            iconWidth = getIconSize();
        }

        float paddingWidth = 0;
        // get padding width if necessary
        // draw icon padding only shown if left drawable is available
        if (textWidth > 0 && leftDrawable != null) {
            paddingWidth = getCompoundDrawablePadding();
        }

        // Circle buttons have no text, so only the icon width is centered.
        if (style == 2) {
            textWidth = 0;
            paddingWidth = 0;
        }

        // Example: availableWidth 200, text 100, icon 24 and padding 8 give offsetX (200 - 132) /
        // 2 = 34.
        float offsetX = (availableWidth - (textWidth + iconWidth + paddingWidth)) / 2;
        float offsetY = 0;

        if (sublineText != null && style == 0 && size == 0) {
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
            textPaint.getTextBounds(sublineText, 0, sublineText.length(), sublineBounds);
            // Example: height 56, main text height 14 and textHeight 16 give textTop (56 - 14 -
            // 16) >> 1 = 13.
            int textTop = (getHeight() - textBounds.height() - textHeight) >> 1;

            // Continuing the example: offsetY = -(28 - 7 - 13) = -8, lifting the main text so the
            // pair is centered vertically.
            offsetY = -((getHeight() >> 1) - (textBounds.height() >> 1) - textTop);

            int availableWidthForSubline = getWidth() - getPaddingLeft() - getPaddingRight();

            // Long sublines are cut to one line with an ellipsis at the end.
            CharSequence ellipsizedText = TextUtils.ellipsize(sublineText, textPaint, availableWidthForSubline, TextUtils.TruncateAt.END);

            // Center alignment on textPaint makes width >> 1 the horizontal middle; in the example
            // the baseline sits at 56 - 13 = 43.
            canvas.drawText(ellipsizedText.toString(), getWidth() >> 1, getHeight() - textTop, textPaint);
        }

        // The translation applies to everything super.onDraw paints, including the icon.
        canvas.translate(offsetX, offsetY);

        super.onDraw(canvas);
    }

    private ColorStateList createBackgroundTint() {
        int normalBackgroundColor;
        // Only primary buttons take the custom color as fill; secondary ones are white, and
        // otherwise the theme's colorPrimary is used.
        if (raisedType == 0 && hasCustomColor) {
            normalBackgroundColor = color;
        } else if (raisedType == 1) {
            normalBackgroundColor = ContextCompat.getColor(getContext(), LayoutIds.color.white);
        } else {
            int colorPrimaryAttr = attr.colorPrimary;
            final TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(colorPrimaryAttr, typedValue, true);
            normalBackgroundColor = typedValue.data;
        }
        int pressedBackgroundColor;
        if (raisedType == 0) {
            int highlightColorAttr = attr.rtButtonPrimaryHighlightColor;
            final TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(highlightColorAttr, typedValue, true);
            pressedBackgroundColor = typedValue.data;
        } else {
            int secondaryHighlightColorAttr = attr.rtButtonSecondaryHighlightColor;
            final TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(secondaryHighlightColorAttr, typedValue, true);
            pressedBackgroundColor = typedValue.data;
        }

        int rtButtonDisabledBackgroundColorAttr = attr.rtButtonDisabledBackgroundColor;
        final TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(rtButtonDisabledBackgroundColorAttr, typedValue, true);
        int disabledBackgroundColor = typedValue.data;

        // From API 21 the pressed entry equals normal; earlier, the highlight is composited over
        // the normal color to show the press.
        return createColorStateList(normalBackgroundColor,
                HAS_LOLLIPOP ? normalBackgroundColor : ColorUtils.compositeColors(pressedBackgroundColor, normalBackgroundColor),
                disabledBackgroundColor);
    }

    private ColorStateList createTextColorList() {
        int normalTextColor = Color.BLACK;

        // Any raisedType other than 0 or 1 leaves the text black.
        if (raisedType == 0) {
            if (hasCustomTextColor) {
                normalTextColor = textColor;
            } else {
                normalTextColor = ContextCompat.getColor(getContext(), LayoutIds.color.white);
            }
        } else if (raisedType == 1) {
            if (hasCustomTextColor) {
                normalTextColor = textColor;
            } else if (hasCustomColor) {
                normalTextColor = color;
            } else {
                // as default, set the primary color as the normal text color
                int colorPrimaryAttr = attr.colorPrimary;
                final TypedValue typedValue = new TypedValue();
                getContext().getTheme().resolveAttribute(colorPrimaryAttr, typedValue, true);
                normalTextColor = typedValue.data;
            }
        }

        int disabledTextColorAttr = attr.rtButtonDisabledTextColor;
        final TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(disabledTextColorAttr, typedValue, true);
        int disabledTextColor = typedValue.data;

        return createColorStateList(normalTextColor, normalTextColor, disabledTextColor);
    }

    /**
     * Order matters: a ColorStateList takes the first entry whose states match, so disabled wins
     * over pressed and the empty set must come last.
     */
    private static ColorStateList createColorStateList(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int disabledColor) {
        int[][] states = new int[][]{
                DISABLED_STATES,
                PRESSED_STATES,
                FOCUSED_STATES,
                EMPTY_STATES
        };

        int[] colors = new int[]{
                disabledColor,
                pressedColor,
                pressedColor,
                normalColor
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Draws the stroke layer above the tinted base; the disabled state gets a transparent stroke
     * so the outline disappears.
     */
    private LayerDrawable createOutlineDrawable(Drawable defaultDrawable, int outlineWidth, int normalColor, int pressedColor) {

        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(DISABLED_STATES, prepareMaterialViewGradientDrawable(outlineWidth, Color.TRANSPARENT));
        stateListDrawable.addState(PRESSED_STATES, prepareMaterialViewGradientDrawable(outlineWidth, pressedColor));
        stateListDrawable.addState(FOCUSED_STATES, prepareMaterialViewGradientDrawable(outlineWidth, pressedColor));
        stateListDrawable.addState(EMPTY_STATES, prepareMaterialViewGradientDrawable(outlineWidth, normalColor));

        return new LayerDrawable(new Drawable[] {defaultDrawable, stateListDrawable});

    }

    private GradientDrawable prepareMaterialViewGradientDrawable(int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Uses the shared button corner radius; only a stroke is configured on this drawable.
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(dimen.btn_corner_radius));
        gradientDrawable.setStroke(strokeWidth, strokeColor);

        return gradientDrawable;
    }
}
