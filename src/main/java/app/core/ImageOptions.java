package app.core;

/**
 * How a loaded image is cached: kept in the loader's memory cache or loaded anew each time.
 */
public final class ImageOptions {
    public final boolean memoryCache;

    public ImageOptions(boolean memoryCache) {
        this.memoryCache = memoryCache;
    }

    /**
     * A copy of options.
     */
    public static ImageOptions of(ImageOptions options) {
        return new ImageOptions(options.memoryCache);
    }
}
