/*
 * Produces a value on demand through get.
 */
package app.core;

public interface Supplier<T> {
    T get();
}
