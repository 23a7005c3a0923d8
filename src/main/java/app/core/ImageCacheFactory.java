package app.core;

import android.content.Context;

/**
 * Options for images that are shown often (placeholders, backgrounds): kept in memory.
 */
public final class ImageCacheFactory {
    private ImageCacheFactory() {
    }

    public static ImageOptions create(Context context) {
        return new ImageOptions(true);
    }
}
