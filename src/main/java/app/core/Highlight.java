/*
 * Contract for overlay shapes: draw paints them around a center, and setScale sets the size factor
 * that draw uses.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Highlight {

    void draw(Canvas canvas, Paint shapePaint, Paint rings, int centerX, int centerY,
              int width, int height, int maxSecondaryRingMargin, int ringWidth);

    void setScale(float scale);
}
