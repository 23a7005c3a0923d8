/*
 * Blends two colors channel by channel for a given progress. The constructor splits each color
 * into alpha, red, green and blue and scales each channel to the range 0 to 1. evaluate mixes the
 * start and end values linearly and packs the result back with Color.argb. Progress 0 returns the
 * start color and progress 1 the end color. Each of the three arrays holds its channels in the
 * order alpha, red, green, blue.
 */
package app.core;

import android.graphics.Color;

public final class ArgbInterpolator implements ColorInterpolator {
    private float[] endRgba = new float[4];
    /**
     * Scratch buffer that every evaluate call overwrites.
     */
    private float[] resultRgba = new float[4];
    private float[] startRgba = new float[4];

    public ArgbInterpolator(int startColor, int endColor) {
        this.startRgba[0] = ((float) Color.alpha(startColor)) / 255.0f;
        this.startRgba[1] = ((float) Color.red(startColor)) / 255.0f;
        this.startRgba[2] = ((float) Color.green(startColor)) / 255.0f;
        this.startRgba[3] = ((float) Color.blue(startColor)) / 255.0f;
        this.endRgba[0] = ((float) Color.alpha(endColor)) / 255.0f;
        this.endRgba[1] = ((float) Color.red(endColor)) / 255.0f;
        this.endRgba[2] = ((float) Color.green(endColor)) / 255.0f;
        this.endRgba[3] = ((float) Color.blue(endColor)) / 255.0f;
    }

    @Override
    public final int evaluate(float progress) {
        // With progress 0.5, an alpha going from 255 to 0 mixes to 0.5 in 0-to-1 units. That
        // becomes 127.5, which the int cast truncates to 127. Progress values outside 0 to 1
        // extrapolate past either color.
        float progressInverse = 1.0f - progress;
        this.resultRgba[0] = (this.startRgba[0] * progressInverse) + (this.endRgba[0] * progress);
        this.resultRgba[1] = (this.startRgba[1] * progressInverse) + (this.endRgba[1] * progress);
        this.resultRgba[2] = (this.startRgba[2] * progressInverse) + (this.endRgba[2] * progress);
        // The same linear mix as the lines above, with the factors written in swapped order.
        this.resultRgba[3] = (progress * this.endRgba[3]) + (progressInverse * this.startRgba[3]);
        return Color.argb((int) (this.resultRgba[0] * 255.0f), (int) (this.resultRgba[1] * 255.0f), (int) (this.resultRgba[2] * 255.0f), (int) (this.resultRgba[3] * 255.0f));
    }
}
