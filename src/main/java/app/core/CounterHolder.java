/*
 * Boxes one mutable int that every holder of the same instance shares.
 */
package app.core;

public final class CounterHolder {
    public int value;

    public CounterHolder(final int initialValue) {
        this.value = initialValue;
    }
}
