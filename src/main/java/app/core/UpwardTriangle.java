/*
 * Computes the apex and base corners of the triangle for a horizontal slider, moving the apex
 * along x in proportion to progress times sliderHeight.
 */
package app.core;

import android.graphics.PointF;

public final class UpwardTriangle extends SliderGeometry {
    @Override
    public final void computeGeometry(final float progress) {
        // With sliderHeight 200 and progress 0.5 the apex is at x 100; with offset 4 and thumb 16
        // it sits at y -4, the base at y -20, and the corners at x 108 and 92.
        float polyLeft = progress * sliderHeight;
        int polyTop = -sliderOffset;
        int polyBottom = polyTop - thumbSize;
        // direction 3 places the triangle below the track instead of above it
        if (direction == 3) {
            polyTop = (thumbSize + sliderOffset);
            polyBottom = polyTop + thumbSize;
        }
        thumbCenter = new PointF(polyLeft, polyTop);
        center.set(thumbCenter.x, thumbCenter.y);
        bottomEdge.set(thumbCenter.x + (thumbSize / 2), polyBottom);
        topEdge.set(thumbCenter.x - (thumbSize / 2), polyBottom);
    }

    @Override
    public final void setSize(int height, int width) {
        // Only the height is kept; the width is ignored.
        sliderHeight = height;
    }
}
