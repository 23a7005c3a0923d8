package app.core;

import android.graphics.Bitmap;
import android.os.Looper;

/**
 * Sizes of decoded images, and the thread check of the image caches.
 */
public final class SizeUtils {
    private SizeUtils() {
    }

    /**
     * The bytes a bitmap takes in memory.
     */
    public static int sizeOf(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        return bitmap.getAllocationByteCount();
    }

    public static void logSize(Bitmap bitmap) {
        Logger.tag("SizeUtils").d("Bitmap " + (bitmap == null ? "null" : bitmap.getWidth() + "x"
                + bitmap.getHeight() + ", " + sizeOf(bitmap) + " bytes"));
    }

    /**
     * Checks that the caches are reset (trimmed or cleared) on the main thread, the only thread
     * that uses them.
     */
    public static void reset() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("Image caches must be reset on the main thread");
        }
    }
}
