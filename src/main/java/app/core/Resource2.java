package app.core;

/**
 * A loaded resource (a bitmap, for example) as the image pipeline hands it around.
 */
public interface Resource2<T> {
    T get();
}
