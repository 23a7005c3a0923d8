/*
 * Gives a value a numeric weight.
 */
package app.core;

public interface Weigher<V> {
    int weigh(V value);
}
