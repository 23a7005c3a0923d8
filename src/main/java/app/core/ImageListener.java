package app.core;

import android.graphics.drawable.Drawable;

/**
 * Receives the result of a load on the main thread.
 */
public interface ImageListener {
    void onResourceReady(Object resource, ImageInfo info);

    void onLoadFailed(Exception exception, Drawable errorDrawable);
}
