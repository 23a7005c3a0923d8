/*
 * Shared base for painters driven by a palette. It holds the colors and their positions and starts
 * with three default colors, and each subclass decides through createPositions how positions are
 * derived.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

public abstract class MultiColorPainter extends SliderPainter {
    protected float[] positions;
    protected int[] colors = new int[3];

    public MultiColorPainter(Context context, GradientSpec spec) {
        super(context, spec);

        // default colors
        colors[0] = ContextCompat.getColor(context, R.color.red_red);
        colors[1] = ContextCompat.getColor(context, R.color.yolo_yellow);
        colors[2] = ContextCompat.getColor(context, R.color.gigi_green);

        // Called from the constructor, so the subclass override runs before the subclass's own
        // field initializers.
        createPositions(colors.length);
    }

    protected abstract void createPositions(int size);

    @Override
    public final void setColors(@NonNull int[] colors, @Nullable float[] positions) throws IllegalArgumentException {
        if (colors.length < 2)
            throw new IllegalArgumentException("needs >= 2 number of colors, otherwise call setColor(int color)");

        if (positions != null)
            if (colors.length != positions.length)
                throw new IllegalArgumentException("color and position arrays must be of equal length");

        this.colors = colors;

        if (positions == null)
            createPositions(colors.length);
        else
            this.positions = positions;
    }

}
