package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A coloured square showing the first letter of a text, in place of a picture. The colour is taken
 * from the letter box colours by the text, so one text always gets the same colour.
 */
public class LetterBox extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] letterBoxColors = new int[]{Color.GRAY};
    private String letter = "";

    public LetterBox(Context context) {
        this(context, null);
    }

    public LetterBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetterBoxColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            letterBoxColors = colors;
        }
        invalidate();
    }

    /**
     * Shows the first letter of text, upper-cased; an empty or null text shows the box alone.
     */
    public void setText(String text) {
        final String trimmed = text == null ? "" : text.trim();
        letter = trimmed.isEmpty() ? "" : trimmed.substring(0, 1).toUpperCase();
        backgroundPaint.setColor(letterBoxColors[(trimmed.hashCode() & 0x7fffffff) % letterBoxColors.length]);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: as high as it is wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        letterPaint.setTextSize(getHeight() * 0.5f);
        // Centred vertically on the letter's own height.
        final float baseline = getHeight() / 2f - (letterPaint.descent() + letterPaint.ascent()) / 2f;
        canvas.drawText(letter, getWidth() / 2f, baseline, letterPaint);
    }
}
