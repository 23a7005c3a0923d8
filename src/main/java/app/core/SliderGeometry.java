/*
 * Abstract thumb geometry: a subclass takes the slider size and, for a position, computes the
 * thumb's center and the two edge points used for drawing. The getters return the same point
 * objects that computeGeometry updates in place, so held references see new values after each
 * computation.
 */
package app.core;

import android.graphics.PointF;

public abstract class SliderGeometry {
    protected PointF center = new PointF();
    protected PointF bottomEdge = new PointF();
    protected PointF topEdge = new PointF();
    protected PointF thumbCenter = new PointF();

    protected int thumbSize;
    protected int direction;
    protected int sliderHeight;
    protected int sliderOffset;

    public final PointF getCenter() {
        return center;
    }

    public final PointF getBottomEdge() {
        return bottomEdge;
    }

    public final PointF getTopEdge() {
        return topEdge;
    }

    public final int getThumbSize() {
        return thumbSize;
    }

    public final void setThumbSize(int size) {
        thumbSize = size;
    }

    public final int getSliderOffset() {
        return sliderOffset;
    }

    public final void setSliderOffset(int offset) {
        sliderOffset = offset;
    }

    /**
     * VerticalGeometry treats 1 as placing the thumb to the right of x 0; any other value places
     * it to the left.
     */
    public final void setDirection(int dir) {
        direction = dir;
    }

    public abstract void setSize(int w, int h);

    public abstract void computeGeometry(float position);
}
