package app.core;

import com.facebook.cache.common.WriterCallback;

/**
 * Writes an entry's bytes into the stream the disk cache opens for it (Fresco's writer callback).
 */
public interface StreamWriter extends WriterCallback {
}
