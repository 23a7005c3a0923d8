/*
 * Immutable holder of a position, width and depth. maxBound is always Integer.MAX_VALUE, whatever
 * the arguments.
 */
package app.core;

public final class Bounds {
    public final int x;
    public final int y;
    public final int width;
    public final int maxBound;
    public final int depth;

    public Bounds(int x, int y, int w, int d) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.maxBound = Integer.MAX_VALUE;
        this.depth = d;
    }
}
