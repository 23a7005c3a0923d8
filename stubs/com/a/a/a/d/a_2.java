// Stand-in for obfuscated Universal Image Loader classes (com.a.a.a) that no registry serves under these names:
// only the members this app calls, on the served universal-image-loader 1.9.5.
package com.a.a.a.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Cuts a loaded bitmap to the shape of a mask drawable: only the pixels where the mask is opaque
 * stay. A mask id of 0 leaves the bitmap as it is.
 */
public final class a_2 implements BitmapProcessor {
    private final Context context;
    private final int maskResId;

    public a_2(Context context, int maskResId) {
        this.context = context;
        this.maskResId = maskResId;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        if (maskResId == 0) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Drawable mask = context.getResources().getDrawable(maskResId);
        mask.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
