package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Changes a loaded image before it is shown (e.g. crops it to a circle). getId tells
 * transformations apart for caching: equal ids give equal results.
 */
public abstract class ImageTransformation {

    private static final BitmapPool POOL = new BitmapPool(8);

    protected final Context context;

    public ImageTransformation(Context context) {
        this.context = context.getApplicationContext();
    }

    protected abstract Bitmap transform(BitmapPool bitmapPool, Bitmap src, int outWidth, int outHeight);

    public abstract String getId();

    /**
     * The transformed image, drawn into a pooled bitmap when one fits.
     */
    public Bitmap transform(Bitmap src, int outWidth, int outHeight) {
        return transform(POOL, src, outWidth, outHeight);
    }
}
