/*
 * Draws a bar chart with three horizontal grid lines, their value labels and an optional average
 * line, with each bar scaled between a computed minimum and maximum. setValues reverses and trims
 * the input, derives maxValue, minValue and the average, and rebuilds the labels through
 * updateLabels. It then either sets the bar heights at once or starts one ValueAnimator per bar,
 * which writes into barHeights and invalidates the view. onDraw reads only the stored fields and
 * takes topY and bottomY from the grid lines it draws, so the bars and the average line share one
 * vertical mapping. Nothing is drawn until setValues or setXMax has built the labels.
 */
package com.dradatro.android.heartrate.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dradatro.android.heartrate.pro.R;

import app.core.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class GraphView extends View {

    private Paint labelPaint;
    private Paint gridPaint;
    private Paint averagePaint;
    /**
     * Height currently drawn for each bar, in data units; the animators write into it from their
     * update listeners, so it trails targetValues while an animation runs.
     */
    float[] barHeights = null;
    /**
     * Final heights the bars grow towards; after setValues it refers to the trimmed array itself.
     */
    private float[] targetValues = null;
    private Paint valueLabelPaint;
    private Paint secondaryLabelPaint;
    private Paint centerLabelPaint;
    private Paint rightLabelPaint;
    private Paint leftLabelPaint;
    private Paint titlePaint;
    private Paint barPaint;
    private int barSpacing = 0;

    public enum ValueMode {
        DEFAULT,
        IGNORE,
        ADD
    }

    private float maxValue;
    private float minValue;
    /**
     * Starting height of each bar's animation; setValues fills every slot with minValue.
     */
    private float[] displayValues;
    private ValueMode mode;
    private String[] yLabels;
    /**
     * Static, so all GraphView instances share these colours, and each constructor run outside
     * edit mode overwrites them for every instance.
     */
    private static int primaryColor;
    private static int textColor = 0xFF888888;
    private static int labelColor = 0xFF888888;
    private static int axisLabelColor = 0xFF888888;
    private int largeTextSize;
    private int titleTextSize;
    private int smallTextSize;
    private float strokeWidth;
    private int margin;
    private int leftX;
    private int textOffset;
    private float bottomY;
    private float topY;
    private int barOffset;
    /**
     * Integer mean of the positive input values, drawn as a line only when it lies inside the
     * plotted range.
     */
    private int average;
    private String averageLabel;
    private String averageText;
    /**
     * Extra units taken off below the smallest value, so the lowest bar keeps a visible height
     * above the baseline.
     */
    private static float rangePadding = 1.0f;
    private Paint averageLinePaint;
    /**
     * Animators from the latest setValues call; they are cancelled and dropped before new ones
     * start, so old listeners stop writing heights.
     */
    private final List<ValueAnimator> animators = new ArrayList<>();

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        labelPaint = new Paint();
        gridPaint = new Paint();
        averagePaint = new Paint();
        valueLabelPaint = new Paint();
        secondaryLabelPaint = new Paint();
        centerLabelPaint = new Paint();
        rightLabelPaint = new Paint();
        leftLabelPaint = new Paint();
        titlePaint = new Paint();
        barPaint = new Paint();
        // Sizes are given in dp and converted to pixels once, at construction.
        largeTextSize = DeviceInfo.dpToPx(context, 14.0f);
        titleTextSize = DeviceInfo.dpToPx(context, 14.0f);
        smallTextSize = DeviceInfo.dpToPx(context, 14.0f);
        strokeWidth = DeviceInfo.dpToPx(context, 2.0f);
        margin = DeviceInfo.dpToPx(context, 25.0f);
        leftX = margin;
        textOffset = DeviceInfo.dpToPx(context, 10.0f);
        barOffset = DeviceInfo.dpToPx(getContext(), 15);
        barSpacing = DeviceInfo.dpToPx(getContext(), 15);

        // In the layout editor the resource lookups are skipped and the paints keep their
        // defaults.
        if (!isInEditMode()) {
            averageLabel = getContext().getString(R.string.history_avg);
            primaryColor = getResources().getColor(R.color.primary);
            textColor = labelColor = axisLabelColor = getContext().getResources().getColor(R.color.light_grey);
            labelPaint.setAntiAlias(true);
            labelPaint.setTextAlign(Paint.Align.LEFT);
            labelPaint.setTextSize(largeTextSize);
            labelPaint.setColor(textColor);
            gridPaint.setAntiAlias(true);
            gridPaint.setTextSize(smallTextSize);
            gridPaint.setColor(textColor);
            averagePaint.setAntiAlias(true);
            averagePaint.setTextAlign(Paint.Align.LEFT);
            averagePaint.setTextSize(smallTextSize);
            averagePaint.setColor(getResources().getColor(R.color.beat_signal));
            valueLabelPaint.setAntiAlias(true);
            valueLabelPaint.setTextAlign(Paint.Align.RIGHT);
            valueLabelPaint.setTextSize(largeTextSize);
            valueLabelPaint.setColor(textColor);
            secondaryLabelPaint.setAntiAlias(true);
            secondaryLabelPaint.setTextAlign(Paint.Align.LEFT);
            secondaryLabelPaint.setTextSize(smallTextSize);
            secondaryLabelPaint.setColor(textColor);
            centerLabelPaint.setAntiAlias(true);
            centerLabelPaint.setTextAlign(Paint.Align.CENTER);
            centerLabelPaint.setTextSize(largeTextSize);
            centerLabelPaint.setColor(labelColor);
            rightLabelPaint.setAntiAlias(true);
            rightLabelPaint.setTextAlign(Paint.Align.RIGHT);
            rightLabelPaint.setTextSize(smallTextSize);
            rightLabelPaint.setColor(labelColor);
            leftLabelPaint.setAntiAlias(true);
            leftLabelPaint.setTextAlign(Paint.Align.LEFT);
            leftLabelPaint.setTextSize(largeTextSize);
            leftLabelPaint.setColor(axisLabelColor);
            titlePaint.setAntiAlias(true);
            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setTextSize(titleTextSize);
            titlePaint.setColor(axisLabelColor);
            barPaint.setAntiAlias(true);
            barPaint.setColor(primaryColor);
            barPaint.setStrokeWidth(strokeWidth);
            barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            float density = getResources().getDisplayMetrics().density;

            averageLinePaint = new Paint();
            averageLinePaint.setColor(getResources().getColor(R.color.beat_signal));
            averageLinePaint.setStyle(Paint.Style.STROKE);
            // Width and miter scale with screen density, e.g. 3 px on a density-3 screen.
            averageLinePaint.setStrokeWidth(1.0f * density);
            averageLinePaint.setStrokeMiter(1.0f * density);
            averageLinePaint.setStrokeCap(Paint.Cap.ROUND); // Butt is the default.
            averageLinePaint.setStrokeJoin(Paint.Join.ROUND); // Miter is the default.
            averageLinePaint.setAntiAlias(true);
            averageLinePaint.setDither(true);
            // 230 of 255, so the average line is slightly see-through.
            averageLinePaint.setAlpha(230);

            // Gives the view a rectangular outline that matches its bounds, which the platform
            // uses for elevation shadows.
            setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
    }

    public GraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphView(Context context) {
        this(context, null);
    }

    /**
     * Same as setXMax(x, true).
     */
    public void setXMax(float x) {
        setXMax(x, true);
    }

    // Builds the value pair but only refreshes the axis labels.
    public void setXMax(float x, boolean animate) {
        float[] values = new float[2];
        values[1] = x;
        values[0] = 1;
        ValueMode valueMode = ValueMode.DEFAULT;
        updateLabels();
    }

    public void setValues(int offset, float[] current, boolean animate) {
        setValues(offset, current, ValueMode.DEFAULT, animate);
    }

    /**
     * Synchronized, so two calls on one view do not interleave; ValueMode.ADD forces the minimum
     * to 0, while DEFAULT and IGNORE both use the smallest positive value.
     */
    synchronized public void setValues(int offset, float[] current, ValueMode modeParam, boolean animate) {
        float[] normalized = new float[current.length];
        float[] clipped = new float[current.length];

        float averageSum = 0;
        float averageCount = 0;

        // Reverses the input into normalized and sums only the positive entries for the average.
        for (int index = 0; index < current.length; index++) {

            if (current[index] > 0) {
                averageSum += current[index];
                averageCount++;
            }
            normalized[normalized.length - 1 - index] = current[index];
        }

        // With no positive entries this is 0f/0f, which is NaN, and casting NaN to int gives 0, so
        // onDraw then skips the average line.
        average = (int) (averageSum / averageCount);
        averageText = String.valueOf(average);

        // Ends up holding the index of the highest zero in normalized; the loop stops above index
        // 0.
        int lastNonZero = 0;

        for (int index = normalized.length - 1; index > 0; index--) {
            if (normalized[index] == 0) {
                lastNonZero = index;
                break;
            }
        }

        // Entries after that zero move to the front of clipped and the remaining slots stay 0,
        // e.g. current [5,0,7,8] reverses to [8,7,0,5], the zero is found at index 2, and clipped
        // becomes [5,0,0,0].
        if (lastNonZero != 0) {
            System.arraycopy(normalized, lastNonZero + 1, clipped, 0, normalized.length - (lastNonZero + 1));
        } else {
            // Without a zero above index 0, clipped is the reversed array itself, not a copy.
            clipped = normalized;
        }

        float max;
        if (clipped.length == 0) {
            max = 0;
        } else {
            // The comparison is done in float against the int minimum, so any finite value
            // replaces it.
            max = Integer.MIN_VALUE;

            for (int index = 0; index < clipped.length; index++) {
                if (clipped[index] > max)
                    max = clipped[index];
            }
        }

        maxValue = max;
        // This is the mode of this call; it is only stored in the field further down.
        ValueMode mode = modeParam;
        float min;
        if (clipped.length == 0 || mode == ValueMode.ADD) {
            min = 0;
        } else {
            min = Integer.MAX_VALUE;
            for (int index = 0; index < clipped.length; index++) {
                if (clipped[index] < min && clipped[index] > 0) {
                    if (mode == ValueMode.DEFAULT || clipped[index] > 0)
                        min = clipped[index];
                }
            }
            // If min still holds its start value there is no positive entry, so the floor becomes
            // 0.
            if (min == Integer.MAX_VALUE)
                min = 0;
        }
        // Worked example for [60,70,80]: min 60 becomes 59 here, then the padding below lowers
        // minValue to 58, while maxValue stays 80.
        min -= 1;
        minValue = min;
        // When maxValue equals the lowered minimum, the floor drops to 0 so the range is not zero;
        // any negative result is clamped to 0 next.
        if (maxValue == minValue) {
            minValue = 0;
        } else if (minValue > 0) {
            minValue -= rangePadding;
        }
        if (minValue < 0)
            minValue = 0;
        for (ValueAnimator running : animators) {
            running.cancel();
        }
        animators.clear();
        // Arrays are allocated on the first call and whenever the number of values changes.
        if (barHeights == null || barHeights.length != clipped.length) {
            barHeights = new float[clipped.length];
            targetValues = new float[clipped.length];
            displayValues = new float[clipped.length];
        }
        for (int index = 0; index < displayValues.length; index++) {
            if (displayValues[index] > maxValue) {
                displayValues[index] = maxValue;
            } else if (displayValues[index] < minValue) {
                displayValues[index] = minValue;
            }
        }
        // Target heights are the trimmed values, kept in the same reversed order.
        targetValues = clipped;
        displayValues = new float[clipped.length];
        // When animating, every bar restarts at the baseline, so animations grow from the bottom.
        for (int index = 0; index < displayValues.length; index++) {
            displayValues[index] = minValue;
            // Without animation the heights are final at once, and the invalidate below draws
            // them.
            barHeights[index] = animate ? minValue : targetValues[index];
        }

        this.mode = modeParam;
        // The labels must be rebuilt before the redraw, because onDraw derives its scale from the
        // same maxValue and minValue.
        updateLabels();
        invalidate();

        if (animate && displayValues != null && targetValues != null && barHeights != null) {
            for (int index = 0; index < displayValues.length; index++) {
                // Bars at or below the baseline get no animator; onDraw skips them anyway.
                if (targetValues[index] <= displayValues[index]) {
                    continue;
                }

                // A copy of the index for the anonymous listener, which can capture only
                // effectively final locals.
                final int f = index;
                ValueAnimator animator = ValueAnimator.ofFloat(displayValues[index], targetValues[index]);
                // Staggered by 125 ms per bar, e.g. the fifth bar (index 4) starts at 500 ms and
                // reaches its target at 750 ms.
                animator.setStartDelay(index * 125);
                animator.setDuration(250);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator anim) {
                        // Each frame writes the interpolated height into barHeights and requests a
                        // redraw.
                        barHeights[f] = (Float) anim.getAnimatedValue();
                        invalidate();
                    }
                });
                animators.add(animator);
                animator.start();
            }
        }
    }

    /**
     * Builds three labels from top to bottom: index 0 shows maxValue and index 2 shows minValue,
     * each truncated to int; for the range 58..80 the step is 11, giving 80, 69 and 58.
     */
    private void updateLabels() {
        yLabels = new String[3];

        float step = (maxValue - minValue) / (yLabels.length - 1);

        int counter = 0;
        for (int index = 2; index >= 0; index--) {
            yLabels[index] = String.format("%d", (int) (minValue + step * counter));
            counter++;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Right end of the grid lines, two margins in from the view's right side; the strip beyond
        // it holds the average text.
        float right = getWidth() - margin * 2;
        float height = getHeight();
        // Width shared out among the bars.
        float barAreaRight = getWidth() - (margin * 4);
        if(yLabels == null){
            return;
        }
        // Splits the full height into three, so the lines sit at margin, margin+step and
        // margin+2·step; e.g. height 600 and margin 75 give 75, 275 and 475, which become topY and
        // bottomY.
        float step = height / yLabels.length;
        for (int index = 0; index < yLabels.length; index++) {
            float y = margin + step * index;
            if (index == 0)
                topY = y;
            else if (index == yLabels.length - 1)
                bottomY = y;

            canvas.drawLine(leftX, y, right, y, gridPaint);
        }

        // The average line is drawn only when minValue and average are nonzero, average is below
        // maxValue, and average is more than one unit above minValue.
        if (average == 0 || minValue == 0 || average >= maxValue || average - 1 <= minValue){

        }
        else{
            // Pixels per data unit; for topY 75, bottomY 475 and the range 58..80 this is 400/22 ≈
            // 18.2.
            float scale = (bottomY - topY) / (maxValue - minValue);

            float lineStartX = leftX;
            float lineStopX = getWidth() - margin * 2;
            // e.g. an average of 70 gives 475 − 12·18.2 ≈ 257.
            float lineY = bottomY - (average - minValue) * scale;

            canvas.drawLine(lineStartX, lineY, lineStopX, lineY, averageLinePaint);
            // The label and the value sit to the right of the grid's end, with the value one
            // small-text height lower.
            canvas.drawText(averageLabel, getWidth() - (margin * 2) + textOffset, lineY, averagePaint);
            canvas.drawText(averageText, getWidth() - (margin * 2) + textOffset, lineY + smallTextSize, averagePaint);
        }
        for (int index = 0; index < yLabels.length; index++) {
            float y = margin + step * index;
            // Each label sits 8 px above its grid line, level with the line's left end.
            canvas.drawText(yLabels[index], leftX, y - 8, gridPaint);
        }

        if (barHeights == null) {
            return;
        }
        // e.g. barAreaRight 800, 8 bars and barSpacing 45 give bars 55 px wide.
        float barWidth = barAreaRight / barHeights.length - barSpacing;
        float halfBarWidth = barWidth / 2;
        // Uses the same mapping as the average line, so the bar tops and the line agree.
        float scale = (bottomY - topY) / (maxValue - minValue);
        for (int index = 0; index < barHeights.length; index++) {
            if (barHeights[index] <= minValue) {
                continue;
            }

            // Bar i is centred at leftX + margin + barOffset + i·(barSpacing + barWidth).
            float left = index * (barSpacing + barWidth) + leftX + margin + barOffset - halfBarWidth;
            float barRight = left + barWidth;
            // Each bar runs from its scaled top down to one pixel above bottomY.
            canvas.drawRect(left, bottomY - (barHeights[index] - minValue) * scale, barRight, bottomY - 1, barPaint);
        }
    }
}
