/*
 * Writes a value of type T to an OutputStream, identified by a string id.
 */
package app.core;

import java.io.OutputStream;

public interface Encoder<T> {
    String getId();
    boolean encode(T data, OutputStream os);
}
