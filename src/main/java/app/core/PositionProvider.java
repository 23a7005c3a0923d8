package app.core;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Tells where something is on screen, in window coordinates.
 */
public interface PositionProvider {
    Point getCenter();

    Rect getBounds();
}
