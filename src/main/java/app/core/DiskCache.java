/*
 * Disk cache contract keyed by UriMatcher2: insert streams content through a StreamWriter and
 * returns the stored BinaryResource, getResource reads it back, and delete or clear remove
 * entries.
 */
package app.core;

import com.facebook.binaryresource.BinaryResource;

import java.io.IOException;

public interface DiskCache {
    void clear();

    void delete(UriMatcher2 key);

    BinaryResource getResource(UriMatcher2 key);

    BinaryResource insert(UriMatcher2 key, StreamWriter writer) throws IOException;

    boolean contains(UriContainsMatcher pattern);

    boolean exists(UriContainsMatcher pattern);
}
