package app.core;

import android.net.Uri;

/**
 * Decides whether a uri belongs to a cache entry (a key of the image disk cache).
 */
public interface UriMatcher2 {
    boolean matches(Uri uri);
}
