package app.core;

import com.facebook.binaryresource.iF;

import java.io.IOException;

/**
 * Single entries are keyed by UriMatcher2, and pattern checks take UriContainsMatcher.
 */
public interface DiskCache {
    void clear();

    void delete(UriMatcher2 key);

    iF getResource(UriMatcher2 key);

    com.facebook.binaryresource.u2cb insert(UriMatcher2 key, StreamWriter writer) throws IOException;

    boolean contains(UriContainsMatcher pattern);

    boolean exists(UriContainsMatcher pattern);
}
