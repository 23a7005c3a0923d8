/*
 * Draws a spotlight overlay: fills the whole canvas with the shape paint, clears a circle around
 * the center so the target shows through, and adds a ring only at full scale. The circle size
 * comes from the bounds rectangle, taken from a ViewPositionProvider in the public constructor,
 * and from setScale; scale starts at 0, so setScale must run before draw.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class CircleHighlight implements Highlight {
    Rect bounds;

    private float radius;
    private float scale;

    private Paint clearPaint;

    public CircleHighlight() {
        initPaint();
    }

    private CircleHighlight(Rect bounds) {
        this.bounds = bounds;
        initPaint();
    }

    public CircleHighlight(ViewPositionProvider positionProvider) {
        this(positionProvider.getBounds());
        initPaint();
    }

    private void initPaint() {
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(0xFFFF0000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public final void draw(Canvas canvas, Paint shapePaint, Paint ringPaint, int centerX, int centerY, int width, int height, int circlePadding, int ringWidth) {
        // Half the bounds width (integer division) plus the padding, times the scale; a 100 px
        // wide target with padding 10 and scale 0.5 gives (50 + 10) * 0.5 = 30.
        radius = ((bounds.right - bounds.left) / 2 + circlePadding) * scale;

        //draw background
        canvas.drawRect(0, 0, width, height, shapePaint);

        // draw cutout circle
        canvas.drawCircle(centerX, centerY, radius, clearPaint);

        //draw ring perimeter
        if (scale == 1.0f) {
            // The oval reaches half the ring width beyond the cutout on each side, e.g. ring width
            // 8 adds 4.
            canvas.drawArc(new RectF(centerX - radius - ringWidth / 2, centerY - radius - ringWidth / 2,
                    centerX + radius + ringWidth / 2, centerY + radius + ringWidth / 2), 0f, 360, false, ringPaint);
        }
    }

    @Override
    public final void setScale(float scale) {
        this.scale = scale;
    }
}
