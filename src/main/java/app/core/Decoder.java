package app.core;

import java.io.IOException;

/**
 * Turns a source of type T (a stream, a file descriptor, ...) into a loaded resource of type Z at
 * the given size; getId names the decoder, as part of the cache key of what it decodes.
 */
public interface Decoder<T, Z> {
    Resource2<Z> decode(T source, int width, int height) throws IOException;

    String getId();
}
