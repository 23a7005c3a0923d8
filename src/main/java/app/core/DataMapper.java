/*
 * Defines a two-way conversion between values of type T and their string form.
 */
package app.core;

public interface DataMapper<T> {
    T deserialize(final String value);

    String serialize(final T value);
}
