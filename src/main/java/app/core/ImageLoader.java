package app.core;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from drawable ids, files and URLs off the main thread and shows them in image
 * views. One loader serves the process; its caches are trimmed when the system runs low on
 * memory.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    final Context context;
    final ExecutorService executor = Executors.newFixedThreadPool(3);
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Finished images, after their transformations, by model and transformations.
     */
    public final BitmapCache memoryCache;
    /**
     * Decoded source images, by model.
     */
    public final BitmapCache bitmapCache;
    public final ImageOptions defaultOptions = new ImageOptions(true);
    /**
     * The image each view is waiting for; a late result for an older request is dropped. Only
     * used on the main thread.
     */
    final Map<ImageView, String> targets = new WeakHashMap<>();

    /**
     * A memory cache of bitmaps whose size is counted in bytes.
     */
    public static final class BitmapCache extends LruCache<String, Bitmap> {
        BitmapCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        /**
         * Empties the cache once the app is in the background, halves it when memory runs low.
         */
        public void trimMemory(int level) {
            if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                evictAll();
            } else if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                trimToSize(maxSize() / 2);
            }
        }

        public void clear() {
            evictAll();
        }

        public void clearMemory() {
            evictAll();
        }
    }

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
        final int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new BitmapCache(maxBytes / 2);
        bitmapCache = new BitmapCache(maxBytes / 2);
    }

    static synchronized ImageLoader get(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager(context, get(context));
    }

    public static ImageRequestManager with(Fragment fragment) {
        return with(fragment.getActivity());
    }

    /**
     * A request for a model of the given type.
     */
    public <T> ImageRequestBuilder<T> as(Class<T> modelClass) {
        return new ImageRequestBuilder<>(context, this, modelClass);
    }
}
