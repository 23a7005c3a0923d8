/*
 * Draws a rounded-rectangle spotlight: shades the canvas, clears a rounded rectangle around the
 * center and draws a ring with rounder corners around it. Size comes from the constructor's bounds
 * plus margins, shrunk by the setScale factor; an unbounded highlight only shades strips above and
 * below.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class RoundRectHighlight implements Highlight {
    private boolean unbounded = false;
    private Rect bounds;
    private int width = 0;
    private int height = 0;

    private float radius;
    private float outerRadius;
    private float scale;

    private float left;
    private float right;
    private float bottom;
    private float top;

    private Paint clearPaint;
    private int offset;

    public RoundRectHighlight(Rect bounds, float radius, boolean unbounded) {
        this.unbounded = unbounded;
        this.radius = radius;
        outerRadius = 1.5f * radius;
        height = bounds.height();
        if (unbounded) {
            // With Integer.MAX_VALUE as width, the strip branch in draw is always taken.
            width = Integer.MAX_VALUE;
        } else {
            width = bounds.width();
        }
        // Bounds stay centered on the origin, so draw only adds the center; a 100 by 40 target
        // gives -50,-20 to 50,20.
        this.bounds = new Rect(-width / 2, -height / 2, width / 2, height / 2);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(0xFFFF0000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public final void draw(Canvas canvas, Paint shapePaint, Paint rings, int centerX, int centerY, int width, int height, int maxSecondaryRingMargin, int outerRingWidth) {
        // Half the ring width pushes the ring rectangle outward past the cutout on every side.
        offset = outerRingWidth / 2;

        //highlight at least as wide as the canvas: only shade above and below it
        if (this.width >= width) {
            //top
            canvas.drawRect(0, 0, this.width, bounds.top + centerY - maxSecondaryRingMargin + (this.height >> 1) * (1 - scale), shapePaint);
            //bottom
            canvas.drawRect(0, bounds.bottom + centerY + maxSecondaryRingMargin - (this.height >> 1) * (1 - scale), this.width, height, shapePaint);

            return;
        }

        // Each edge is pushed out by the margin and pulled back by half the size times (1 -
        // scale); width 100, centerX 300, margin 8 and scale 0.5 give left = 300 - 50 - 8 + 25 =
        // 267.
        left = centerX + bounds.left - maxSecondaryRingMargin + (this.width / 2) * (1 - scale);
        right = centerX + bounds.right + maxSecondaryRingMargin - (this.width / 2) * (1 - scale);
        top = centerY + bounds.top - maxSecondaryRingMargin + (this.height / 2) * (1 - scale);
        bottom = centerY + bounds.bottom + maxSecondaryRingMargin - (this.height / 2) * (1 - scale);

        //draw the backdrop
        canvas.drawRect(0, 0, width, height, shapePaint);

        //draw cut out
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, clearPaint);

        //draw highlight ring
        canvas.drawRoundRect(new RectF(left - offset, top - offset, right + offset, bottom + offset), outerRadius, outerRadius, rings);
    }

    @Override
    public final void setScale(float scale) {
        this.scale = scale;
    }
}
