package app.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmaps no longer shown, kept for reuse by image transformations.
 */
public final class BitmapPool {

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final int maxSize;

    public BitmapPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * A pooled mutable bitmap of exactly this size and config, taken out of the pool, or null.
     */
    public synchronized Bitmap get(int width, int height, Bitmap.Config config) {
        for (int i = 0; i < bitmaps.size(); i++) {
            final Bitmap b = bitmaps.get(i);
            if (b.getWidth() == width && b.getHeight() == height && b.getConfig() == config) {
                bitmaps.remove(i);
                b.eraseColor(0);
                return b;
            }
        }
        return null;
    }

    /**
     * Keeps a mutable bitmap for reuse; when the pool is full it is recycled instead.
     */
    public synchronized void put(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable() || bitmap.isRecycled()) {
            return;
        }
        if (bitmaps.size() < maxSize) {
            bitmaps.add(bitmap);
        } else {
            bitmap.recycle();
        }
    }
}
