/*
 * Draws three strings side by side on one baseline: a description, a value and a unit, each with
 * its own Paint for size, colour and typeface. Every change to a string, size or typeface reruns
 * updateTextMetrics, which caches width, line height and text size for each part. onMeasure turns
 * those into the view's size and, for horizontal orientation, into each part's x and baseline y,
 * and onDraw draws at the stored positions. createViewAttribute hands the three bindable
 * attributes to the gueei binding framework by name.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.Styleable;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.IBindableView;
import gueei.binding.ViewAttribute;

public class UnitTextView extends TextView implements IBindableView<UnitTextView> {

    public static final int ORIENTATION_HORIZONTAL = 0;

    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * These are compared with == against the whole gravity value, so a value carrying any extra
     * flag matches none of them and leaves the horizontal positions unchanged.
     */
    public static final int GRAVITY_LEFT = 0x0033;

    public static final int GRAVITY_RIGHT = 0x0035;

    public static final int GRAVITY_CENTER = 0x0011;

    public static final int GRAVITY_FILL = 0x0077;

    private String description = "";

    private String value = "";

    private String unit = "";

    private Paint descriptionPaint;

    private Paint valuePaint;

    private Paint unitPaint;

    /**
     * Written by updateTextMetrics (size) and onMeasure (position), and read by onDraw.
     */
    TextLayoutMetrics descriptionMetrics;

    TextLayoutMetrics valueMetrics;

    TextLayoutMetrics unitMetrics;

    private Typeface lightTypeface;

    private Typeface condensedTypeface;

    private boolean useRobotoFont = false;

    private int orientation;

    /**
     * Replaced in the constructor with the TextView's gravity. This class does not override
     * setGravity, so later calls to it leave the field as it is.
     */
    private int gravity = Gravity.LEFT;

    /** The line spacing multiplier for this Layout. */
    private float lineSpacingMultiplier = 1.0f;

    /**
     * The ids given here match those checked in createViewAttribute, which returns these same
     * instances.
     */
    private ViewAttribute<UnitTextView, Object> descriptionAttribute = new DescriptionAttribute(this,
      Object.class, this, "description");

    private ViewAttribute<UnitTextView, Object> valueAttribute = new ValueAttribute(this,
      Object.class, this, "value");

    private ViewAttribute<UnitTextView, Object> unitAttribute = new UnitAttribute(this, Object.class,
      this, "unit");

    public UnitTextView(Context context) {
        this(context, null);
    }

    public UnitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // The metrics must exist before the attribute setters below run, because each of them
        // calls updateTextMetrics.
        descriptionMetrics = new TextLayoutMetrics();
        valueMetrics = new TextLayoutMetrics();
        unitMetrics = new TextLayoutMetrics();

        // Read after super, so the view's own textSize and textColor serve as fallbacks for all
        // three parts.
        int defaultTextSize = (int)this.getTextSize();
        int defaultTextColor = this.getTextColors().getDefaultColor();

        gravity = this.getGravity();

        // Creates the paints, which every setter below uses.
        init(context);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.UnitTextView, defStyle,
          0);

        try {
            this.setOrientation(a.getInt(Styleable.UnitTextView_utv_orientation, orientation));
            // getString yields null when an attribute is absent. A null part gets zero size and is
            // not drawn.
            this.setDescription(a.getString(Styleable.UnitTextView_utv_description));
            this.setValue(a.getString(Styleable.UnitTextView_utv_value));
            this.setUnit(a.getString(Styleable.UnitTextView_utv_unit));

            // Sizes are applied after the strings, so the metrics end up computed with the final
            // sizes.
            this.setDescriptionTextSize(a.getDimensionPixelSize(
              Styleable.UnitTextView_utv_descriptionTextSize, defaultTextSize));
            this.setValueTextSize(a.getDimensionPixelSize(Styleable.UnitTextView_utv_valueTextSize,
              defaultTextSize));
            this.setUnitTextSize(a.getDimensionPixelSize(Styleable.UnitTextView_utv_unitTextSize,
              defaultTextSize));

            this.setDescriptionTextColor(a.getColor(Styleable.UnitTextView_utv_descriptionTextColor,
              defaultTextColor));
            this.setValueTextColor(a.getColor(Styleable.UnitTextView_utv_valueTextColor, defaultTextColor));
            this.setUnitTextColor(a.getColor(Styleable.UnitTextView_utv_unitTextColor, defaultTextColor));

            this.setUseRobotoFont(a.getBoolean(Styleable.UnitTextView_utv_useRobotoFont,
              useRobotoFont));
        } finally {
            a.recycle();
        }

        // Ensures onDraw runs, since that is where the three parts are drawn.
        setWillNotDraw(false);

    }

    public void init(Context context) {
        getResources().getDimensionPixelSize(R.dimen.default_gap);

        descriptionPaint = new Paint();
        descriptionPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

        valuePaint = new Paint();
        valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

        unitPaint = new Paint();
        unitPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Only invalidates. Positions are set in onMeasure, so a new orientation takes effect at
        // the next measure.
        this.orientation = orientation;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        updateTextMetrics();
        requestLayout();
        invalidate();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        updateTextMetrics();
        requestLayout();
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        updateTextMetrics();
        requestLayout();
        invalidate();
    }

    public float getDescriptionTextSize() {
        return descriptionPaint.getTextSize();
    }

    public void setDescriptionTextSize(float descriptionTextSize) {
        // Like the other size setters, this does not request layout, so the measured size and
        // positions change only at the next measure.
        descriptionPaint.setTextSize(descriptionTextSize);
        updateTextMetrics();
        invalidate();
    }

    public float getValueTextSize() {
        return valuePaint.getTextSize();
    }

    public void setValueTextSize(float valueTextSize) {
        valuePaint.setTextSize(valueTextSize);
        updateTextMetrics();
        invalidate();
    }

    public float getUnitTextSize() {
        return unitPaint.getTextSize();
    }

    public void setUnitTextSize(float unitTextSize) {
        unitPaint.setTextSize(unitTextSize);
        updateTextMetrics();
        invalidate();
    }

    public void setDescriptionTextColor(int descriptionTextColor) {
        descriptionPaint.setColor(descriptionTextColor);
        invalidate();
    }

    public void setValueTextColor(int valueTextColor) {
        valuePaint.setColor(valueTextColor);
        invalidate();
    }

    public void setUnitTextColor(int unitTextColor) {
        unitPaint.setColor(unitTextColor);
        invalidate();
    }

    public void setUseRobotoFont(boolean newVal) {
        this.useRobotoFont = newVal;

        // Fonts load from assets only outside edit mode and only when enabled. Passing false keeps
        // whatever typefaces the paints already have.
        if (!isInEditMode() && useRobotoFont) {
            lightTypeface = Typeface.createFromAsset(getContext().getAssets(),
              "fonts/Roboto-Light.ttf");
            condensedTypeface = Typeface.createFromAsset(getContext().getAssets(),
              "fonts/RobotoCondensed-Regular.ttf");

            descriptionPaint.setTypeface(condensedTypeface);
            valuePaint.setTypeface(lightTypeface);
            unitPaint.setTypeface(condensedTypeface);
        }

        updateTextMetrics();
        invalidate();
    }

    /**
     * Updates the metrics used always when one of the specifying text properties
     * changes.
     */
    private void updateTextMetrics() {
        Rect textBounds = new Rect();

        if (description != null) {
            descriptionPaint.getTextBounds(description, 0, description.length(),
              textBounds);

            descriptionMetrics.width = descriptionPaint.measureText(description);
            // Height is the font's recommended line spacing in pixels times the multiplier; a line
            // spacing of 19 px at 1.0 gives 19.
            descriptionMetrics.height = 0 + descriptionPaint.getFontMetricsInt(null)
              * lineSpacingMultiplier;
            descriptionMetrics.textSize = descriptionPaint.getTextSize();
        } else {
            // A null part measures as zero but keeps its last textSize, which onMeasure still uses
            // for the baseline.
            descriptionMetrics.width = 0;
            descriptionMetrics.height = 0;
        }

        if (value != null) {
            valuePaint.getTextBounds(value, 0, value.length(), textBounds);

            valueMetrics.width = valuePaint.measureText(value);
            valueMetrics.height = 0 + valuePaint.getFontMetricsInt(null)
              * lineSpacingMultiplier;
            valueMetrics.textSize = valuePaint.getTextSize();
        } else {
            valueMetrics.width = 0;
            valueMetrics.height = 0;
        }

        if (unit != null) {
            unitPaint.getTextBounds(unit, 0, unit.length(), textBounds);

            unitMetrics.width = unitPaint.measureText(unit);
            unitMetrics.height = 0 + unitPaint.getFontMetricsInt(null) * lineSpacingMultiplier;
            unitMetrics.textSize = unitPaint.getTextSize();
        } else {
            unitMetrics.width = 0;
            unitMetrics.height = 0;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;
        // The spec's size, not the resolved width, anchors the right, centre and fill placements.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        measuredWidth += (paddingLeft + paddingRight);
        measuredHeight += (paddingTop + paddingBottom);

        float descriptionWidth = descriptionMetrics.width;
        float descriptionHeight = descriptionMetrics.height;
        float valueWidth = valueMetrics.width;
        float valueHeight = valueMetrics.height;
        float unitWidth = unitMetrics.width;
        float unitHeight = unitMetrics.height;

        if (orientation == ORIENTATION_HORIZONTAL) {
            // add spaces to text for stable margins
            if (description != null && !description.endsWith(" ")) {
                description += " ";
                updateTextMetrics();
                descriptionWidth = descriptionMetrics.width;
            }

            if (unit != null && !unit.startsWith(" ")) {
                unit = " " + unit;
                updateTextMetrics();
                unitWidth = unitMetrics.width;
            }

            // Example: widths 30, 60 and 20 with padding 4 + 4 give a wanted width of 118.
            measuredWidth += descriptionWidth;
            measuredWidth += valueWidth;
            measuredWidth += unitWidth;

            measuredHeight += Math.max(descriptionHeight,
              Math
                .max(valueHeight, unitHeight));

            // vertical alignment with given baseline
            descriptionMetrics.y = paddingTop
              + Math.max(
                descriptionMetrics.textSize,
                Math
                  .max(valueMetrics.textSize, unitMetrics.textSize));
            // All three parts share the baseline just computed: the top padding plus the largest
            // text size. Sizes 12, 32 and 12 with padding 4 give 36.
            valueMetrics.y = descriptionMetrics.y;
            unitMetrics.y = descriptionMetrics.y;

            // Left places the parts one after another from the left padding.
            if (gravity == GRAVITY_LEFT) {
                descriptionMetrics.x = paddingLeft;
                valueMetrics.x = descriptionMetrics.x + descriptionWidth;
                unitMetrics.x = valueMetrics.x + valueWidth;
            } else if (gravity == GRAVITY_RIGHT) {
                // Right anchors the unit at the right padding and places the other two leftwards
                // from it.
                unitMetrics.x = width - paddingRight - unitWidth;
                valueMetrics.x = unitMetrics.x - valueWidth;
                descriptionMetrics.x = valueMetrics.x - descriptionWidth;
            } else if (gravity == GRAVITY_CENTER) {
                // Centre ignores padding. Width 201 gives 201 / 2 = 100 (integer division), so
                // parts of 30, 60 and 20 start at 100 - 55 = 45, with the value at 75 and the unit
                // at 135.
                descriptionMetrics.x = (width / 2)
                  - ((descriptionWidth + valueWidth + unitWidth) / 2);
                valueMetrics.x = descriptionMetrics.x + descriptionWidth;
                unitMetrics.x = valueMetrics.x + valueWidth;
            } else if (gravity == GRAVITY_FILL) {
                // Fill pins the description to the left and the value and unit to the right,
                // leaving any gap between the description and the value.
                descriptionMetrics.x = paddingLeft;
                unitMetrics.x = width - paddingRight - unitWidth;
                valueMetrics.x = unitMetrics.x - valueWidth;
            }

        } else if (orientation == ORIENTATION_VERTICAL) {
            if (gravity == GRAVITY_LEFT) {

            } else if (gravity == GRAVITY_RIGHT) {

            } else if (gravity == GRAVITY_CENTER) {

            } else if (gravity == GRAVITY_FILL) {

            }
        }

        // resolveSize caps the wanted size at an AT_MOST spec and uses an EXACTLY spec as given.
        measuredWidth = resolveSize(measuredWidth, widthMeasureSpec);
        measuredHeight = resolveSize(measuredHeight, heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any text set through TextView itself is drawn first, beneath the three parts.
        super.onDraw(canvas);

        if (description != null) {
            canvas.drawText(description, descriptionMetrics.x, descriptionMetrics.y,
              descriptionPaint);
        }

        if (value != null) {
            canvas.drawText(value, valueMetrics.x, valueMetrics.y, valuePaint);
        }

        if (unit != null) {
            canvas.drawText(unit, unitMetrics.x, unitMetrics.y, unitPaint);
        }
    }

    @Override
    public ViewAttribute<UnitTextView, ?> createViewAttribute(String attributeId) {
        // attributeId must not be null, because equals is called on it. Unknown ids return null.
        if (attributeId.equals("description"))
            return descriptionAttribute;
        else if (attributeId.equals("value"))
            return valueAttribute;
        else if (attributeId.equals("unit"))
            return unitAttribute;

        return null;
    }
}
