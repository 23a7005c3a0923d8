package app.core;

import java.io.OutputStream;

/**
 * Writes a loaded resource (a Resource2) to a stream, for the disk cache.
 */
public interface ResourceEncoder {
    /**
     * @return true if the resource was written
     */
    boolean encode(Object resource, OutputStream os);

    /**
     * @return the encoder's id, part of the cache key of what it writes
     */
    String getId();
}
