/*
 * Sizes a memory cache and a bitmap pool from the display's pixel count, keeping their sum within
 * a fraction of the app's memory class. The public constructor gathers the ActivityManager and
 * display metrics, then hands them to the private constructor, which fixes both final sizes once.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Calculates default bitmap pool and memory cache sizes from the screen size and the
 * device memory class.
 */
public final class MemorySizeCalculator {
    /**
     * Share of the memory class that cache and pool may use together; 0.33 replaces it on
     * low-memory devices.
     */
    private static final float MAX_SIZE_MULTIPLIER = 0.4f;
    private static final float LOW_MEMORY_MAX_SIZE_MULTIPLIER = 0.33f;
    public final int memoryCacheSize;
    public final int bitmapPoolSize;
    private final Context context;

    public MemorySizeCalculator(Context context) {
        this(
                context,
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE),
                new DisplayDimensions(context.getResources().getDisplayMetrics()));
    }

    private MemorySizeCalculator(Context context, ActivityManager activityManager, DisplayDimensions dimensions) {
        this.context = context;

        // Low memory means isLowRamDevice on KitKat and later, and before KitKat only releases
        // older than Honeycomb. Example: memory class 64 on a normal device gives round(64 ×
        // 1048576 × 0.4) = 26843546 bytes.
        final int maxSize = Math.round(activityManager.getMemoryClass() * 1024 * 1024 *
                ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? activityManager.isLowRamDevice() :
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? LOW_MEMORY_MAX_SIZE_MULTIPLIER :
                        MAX_SIZE_MULTIPLIER));

        // Bytes for one full screen at 4 bytes per pixel; 1080 × 1920 gives 8294400.
        final int screenSize = dimensions.getWidth() * dimensions.getHeight() * 4;

        final int targetBitmapPoolSize = screenSize * 4;
        final int targetMemoryCacheSize = screenSize * 2;

        // The targets are four screens for the pool and two for the cache. If they do not fit,
        // maxSize is split in the same 4:2 ratio. With the numbers above, 49766400 exceeds
        // 26843546, so part = 4473924, giving a cache of 8947848 and a pool of 17895696.
        if (targetBitmapPoolSize + targetMemoryCacheSize <= maxSize) {
            memoryCacheSize = targetMemoryCacheSize;
            bitmapPoolSize = targetBitmapPoolSize;
        } else {
            final int part = Math.round((float) maxSize / (4 + 2));
            memoryCacheSize = part * 2;
            bitmapPoolSize = part * 4;
        }

        if (Log.isLoggable("MemorySizeCalculator", Log.DEBUG)) {
            // Evaluated for debug output only; the results are discarded.
            Formatter.formatFileSize(this.context, memoryCacheSize);
            Formatter.formatFileSize(this.context, bitmapPoolSize);
            Formatter.formatFileSize(this.context, maxSize);
            activityManager.getMemoryClass();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activityManager.isLowRamDevice();
            }
        }
    }

    interface Dimensions {
        int getWidth();

        int getHeight();
    }

    static final class DisplayDimensions implements Dimensions {
        private final DisplayMetrics displayMetrics;

        public DisplayDimensions(DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
        }

        @Override
        public int getWidth() {
            return displayMetrics.widthPixels;
        }

        @Override
        public int getHeight() {
            return displayMetrics.heightPixels;
        }
    }
}
