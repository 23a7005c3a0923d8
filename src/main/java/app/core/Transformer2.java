/*
 * Transforms a resource to a target width and height and names itself through getId.
 */
package app.core;

public interface Transformer2<T> {
    Resource2<T> transform(Resource2<T> source, int outWidth, int outHeight);

    String getId();
}
