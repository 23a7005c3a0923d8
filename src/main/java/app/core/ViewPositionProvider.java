/*
 * Reports a view's center and bounds in window coordinates, both derived from getLocationInWindow
 * with the same shift for a view rotated by 180 degrees.
 */
package app.core;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public final class ViewPositionProvider
        implements PositionProvider {
    private final View view;
    private float scale = 1.0f;

    public ViewPositionProvider(View view) {
        this.view = view;
    }

    @Override
    public final Point getCenter() {
        int[] loc = new int[2];
        this.view.getLocationInWindow(loc);
        // Java's % keeps the sign, so rotations 180 and 540 match but -180 does not.
        boolean mirrored = (this.view.getRotation() % 360.0f) == 180;
        if (mirrored) {
            loc[0] -= this.view.getWidth();
            loc[1] -= this.view.getHeight();
        }
        // Example: location (100, 200), size 50 by 40 and rotation 180 give (50, 160), then center
        // (75, 180).
        loc[0] = loc[0] + this.view.getWidth() / 2;
        loc[1] = loc[1] + this.view.getHeight() / 2;
        return new Point(loc[0], loc[1]);
    }

    @Override
    public final Rect getBounds() {
        int[] loc = new int[2];
        this.view.getLocationInWindow(loc);
        boolean mirrored = (this.view.getRotation() % 360.0f) == 180;
        if (mirrored) {
            loc[0] -= this.view.getWidth();
            loc[1] -= this.view.getHeight();
        }
        // Uses measured sizes, while the rotation shift above uses getWidth and getHeight.
        Rect bounds = new Rect(loc[0], loc[1], loc[0] + this.view.getMeasuredWidth(), loc[1] + this.view.getMeasuredHeight());
        return bounds;
    }
}
