/*
 * Paints the track in one flat color with no shader; progress, range and shader updates have no
 * effect.
 */
package app.core;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

final class SolidColorPainter extends SliderPainter {
    public SolidColorPainter(Context context, GradientSpec spec) {
        super(context, spec);
    }

    @Override
    public final void setColors(@NonNull int[] colors, @Nullable float[] positions) {
        // Only the first color is used and positions are ignored; an empty array throws
        // ArrayIndexOutOfBoundsException.
        paint.setColor(colors[0]);
    }

    @Override
    public final void setColor2(int color) {
        // Sets the same paint color as setColors, so whichever of the two runs last wins.
        paint.setColor(color);
    }

    // do nothing
    @Override public final void setProgress(@FloatRange(from = 0f, to = 1f) float percentage) {}

    @Override public final void updateShader() {}

    @Override
    public final void setRange(@FloatRange(from = 0, to = 1) float leftProg, @FloatRange(from = 0, to = 1) float rightProg) {
    }
}
