/*
 * Shows a badge built from two images in proportion to a percentage. setProgress records the
 * percentage and passes both image URIs to the com.a.a.a library, each with its own listener
 * object built on this view and with options built from mask. updateProgressImage reads
 * emptyBitmap, fullBitmap and progress from the view, composes one bitmap from them, and
 * cross-fades to it from defaultDrawable when one is set.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.a.a.a.d_2;
import com.dradatro.android.common.util.image.FileUtil;

public class ProgressBadgeView extends ImageView {

    Bitmap emptyBitmap;
    Bitmap fullBitmap;

    /**
     * Percentage from 0 to 100. Values outside that range make one of the crop heights in
     * updateProgressImage zero or negative, and Bitmap.createBitmap throws for those.
     */
    int progress;

    Drawable defaultDrawable;

    boolean skipTransition = false;

    /**
     * Read only when setProgress builds its options, so it must be set before that call to take
     * effect.
     */
    private int mask;

    // Shows the empty badge on top and the full badge below, split at the current progress.
    static void updateProgressImage(ProgressBadgeView view) {
        // Each end value shows its stored source bitmap as it is. If that bitmap is still null,
        // the composite branch is not taken either, because it needs both bitmaps.
        if (view.progress == 0 && view.emptyBitmap != null) {
            view.setImageBitmap(view.emptyBitmap);
        } else if (view.progress == 100 && view.fullBitmap != null) {
            view.setImageBitmap(view.fullBitmap);
        } else if (view.emptyBitmap != null && view.fullBitmap != null) {
            int width = view.emptyBitmap.getWidth();
            int height = view.emptyBitmap.getHeight();
            // Example: height 100 and progress 30 give splitY 70, so rows 0 to 70 come from the
            // empty image and rows 70 to 99 from the full one. This branch never sees progress 0,
            // so splitY stays below height and splitY + 1 rows fit.
            int splitY = (100 - view.progress) * height / 100;
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Bitmap emptyPart = Bitmap.createBitmap(view.emptyBitmap, 0, 0, width, splitY + 1, null, false);
            canvas.drawBitmap(emptyPart, 0f, 0f, null);
            // Each crop is recycled once it has been drawn into the composite, which holds its own
            // pixels, unless the crop is the stored source bitmap itself.
            if (emptyPart != view.emptyBitmap) {
                emptyPart.recycle();
            }
            // The crop uses the empty image's width and height, so the full image must be at least
            // that large.
            Bitmap fullPart = Bitmap.createBitmap(view.fullBitmap, 0, splitY, width, height - splitY, null, false);
            canvas.drawBitmap(fullPart, 0f, splitY, null);
            if (fullPart != view.fullBitmap) {
                fullPart.recycle();
            }
            // With a default drawable present and skipTransition false, the composite fades in
            // over the placeholder for 300 ms. Otherwise it replaces the image at once.
            if (!view.skipTransition && view.defaultDrawable != null) {
                BitmapDrawable resultDrawable = new BitmapDrawable(view.getResources(), result);
                TransitionDrawable transition =
                        new TransitionDrawable(new Drawable[]{view.defaultDrawable, resultDrawable});
                transition.setCrossFadeEnabled(true);
                view.setImageDrawable(transition);
                transition.startTransition(300);
            } else {
                view.setImageBitmap(result);
            }
        }
    }

    public ProgressBadgeView(Context context) {
        this(context, null);
    }

    public ProgressBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    /**
     * Shown immediately, and used later as the first layer of the cross-fade.
     */
    public void setDefaultDrawable(Drawable d) {
        defaultDrawable = d;
        setImageDrawable(defaultDrawable);
    }

    public void setProgress(String emptyUri, String fullUri, int progress) {
        // Stored before either request starts, so a composite built afterwards uses the new value.
        this.progress = progress;
        d_2 options =
                new com.a.a.a.e().b().c()
                        .a(new com.a.a.a.d.a_2(getContext(), mask)).d();

        com.a.a.a.f.a().a(emptyUri, options, primaryImageListener);
        com.a.a.a.f
                .a()
                .a(fullUri, options, secondaryImageListener);

    }

    private final FileUtil primaryImageListener = new PrimaryBadgeImageListener(this);

    private final FileUtil secondaryImageListener = new SecondaryBadgeImageListener(this);
}
