/*
 * Highlight whose draw and setScale do nothing, so code holding a Highlight can call both without
 * any overlay appearing.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class NoOpHighlight implements Highlight {
    @Override
    public final void draw(Canvas canvas, Paint shapePaint, Paint rings, int centerX, int centerY, int width, int height, int maxSecondaryRingMargin, int ringWidth) {

    }

    @Override
    public final void setScale(float scale) {

    }
}
