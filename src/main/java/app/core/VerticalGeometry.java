/*
 * Places the thumb beside a vertical track: only the height is stored, and the thumb's y follows
 * progress.
 */
package app.core;

import android.graphics.PointF;

public final class VerticalGeometry extends SliderGeometry {
    @Override
    public final void setSize(int width, int height) {
        sliderHeight = height;
    }

    @Override
    public final void computeGeometry(float progress) {
        // With height 200, thumb size 20, offset 4 and progress 0.5: y is 100, the center is (-4,
        // 100), and the edges sit at x -24 with y 110 and 90. Direction 1 moves the center to x 24
        // and the edges to x 44.
        float progressY = (progress * sliderHeight);
        int startBottomX = -sliderOffset;
        int endBottomX = startBottomX - thumbSize;
        if (direction == 1) {
            startBottomX = thumbSize + sliderOffset;
            endBottomX = startBottomX + thumbSize;
        }
        thumbCenter = new PointF(startBottomX, progressY);

        center.set(thumbCenter.x, thumbCenter.y);
        // thumbSize / 2 is integer division, so an odd size loses half a pixel.
        bottomEdge.set(endBottomX, thumbCenter.y + (thumbSize / 2));
        topEdge.set(endBottomX, thumbCenter.y - (thumbSize / 2));
    }
}
