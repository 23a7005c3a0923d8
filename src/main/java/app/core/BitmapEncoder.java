/*
 * Compresses a wrapped Bitmap into an output stream, choosing PNG for bitmaps with alpha and JPEG
 * otherwise. It logs size and elapsed time when verbose logging is on.
 */
package app.core;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.OutputStream;

public final class BitmapEncoder implements ResourceEncoder {
    /**
     * Only ever null, so encode picks the format per bitmap.
     */
    private Bitmap.CompressFormat format = null;
    /**
     * Quality 90 affects JPEG output; PNG is lossless and ignores it.
     */
    private int quality = 90;

    @Override
    public final boolean encode(Object resource, OutputStream os) {
        Bitmap bitmap = (Bitmap)((Resource2)resource).get();
        long start = Clock.now();
        Bitmap.CompressFormat format = this.format;
        if(format == null) {
            // Keep transparency only where the bitmap has an alpha channel
            format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        }

        bitmap.compress(format, this.quality, os);
        // 2 is Log.VERBOSE; size and timing are logged only when that level is loggable for this
        // tag.
        if(Log.isLoggable("BitmapEncoder", 2)) {
            SizeUtils.logSize(bitmap);
            Clock.logElapsed(start);
        }

        return true;
    }

    public BitmapEncoder() {
        this((byte) 0);
    }
    private BitmapEncoder(byte bitmapPoolAdapter) { }

    @Override
    public final String getId() {
        return "BitmapEncoder.com.bumptech.glide.load.resource.bitmap";
    }
}
