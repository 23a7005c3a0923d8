package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;

/**
 * Indents a paragraph and draws a drawable as its bullet, bulletSize pixels square, centered on
 * the paragraph's first line. The text starts a small gap after the bullet.
 */
public class BulletSpan implements LeadingMarginSpan {
    private static final int GAP_DP = 8;

    private final Drawable drawable;
    private final int bulletSize;
    private final int gap;

    public BulletSpan(Context context, Drawable drawable, int bulletSize) {
        this.drawable = drawable;
        this.bulletSize = bulletSize;
        this.gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAP_DP, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return bulletSize + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // Only the first line of the paragraph carries the bullet.
        if (drawable == null || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        int centerY = (top + bottom) / 2;
        int left = dir > 0 ? x : x - bulletSize;
        drawable.setBounds(left, centerY - bulletSize / 2, left + bulletSize, centerY + bulletSize / 2);
        drawable.draw(canvas);
    }

    /**
     * Collects the bullet's context, drawable and size.
     */
    public static final class Builder {
        public Context context;
        public Drawable drawable;
        public int bulletSize;
    }
}
