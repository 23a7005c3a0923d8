/*
 * Maps a float progress value to a color packed in an int.
 */
package app.core;

public interface ColorInterpolator {

    public abstract int evaluate(float progress);
}
