/*
 * Paints the slider with a platform linear gradient from the spec's start point to its end point,
 * through the colors and positions kept by MultiColorPainter. Progress, a second color and a range
 * are ignored.
 */
package app.core;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.Shader;
import android.support.annotation.FloatRange;

final class LinearGradientPainter extends MultiColorPainter {
    public LinearGradientPainter(Context context, GradientSpec spec) {
        super(context, spec);
    }

    @Override
    public final void setProgress(@FloatRange(from = 0f, to = 1f) float percentage) {
        // do nothing
    }

    @Override
    public final void setColor2(int color) {
        // do nothing
    }

    @Override
    public final void setRange(@FloatRange(from = 0, to = 1) float leftProg, @FloatRange(from = 0, to = 1)float rightProg) {
        // do nothing
    }

    @Override
    protected final void createPositions(int size) {
        if (size < 2)
            throw new IllegalArgumentException("needs >= 2 number of colors, otherwise call setColor(int color)");

        // Positions are evenly spaced with both ends pinned: size 3 gives 0, 0.5 and 1, and size 4
        // gives 0, 1/3, 2/3 and 1.
        positions = new float[size];
        positions[0] = 0;
        positions[positions.length - 1] = 1;

        float partial = 1.f / (size - 1);
        for (int i = 1; i < size - 1; i++) {
            positions[i] = partial * i;
        }
    }

    @Override
    public final void updateShader() {
        // Reads the points set by the spec's setSize, so the shader matches the size in effect
        // when this runs.
        PointF startPoint = spec.getStartPoint();
        PointF endPoint = spec.getEndPoint();

        LinearGradient shader =
                new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.MIRROR);
        paint.setShader(shader);
    }
}
