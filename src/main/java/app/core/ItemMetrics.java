/*
 * Abstract base holding a position and a start and end value, extended by TargetItem.
 */
package app.core;

public abstract class ItemMetrics {
    public int position;
    public int start;
    public int end;
}
