/*
 * Holds aspect-ratio settings for a view, filled from XML attributes by readAttributes: which side
 * stays fixed, the width-to-height ratio and a status-bar flag. Until that call the width is fixed
 * and the other values are zero or false.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class AspectRatioConfig {
    public Context context;

    public boolean fixedWidth = true;

    public float ratioWidth;

    public float ratioHeight;

    public int defaultWidth;

    public int defaultHeight;

    public boolean includeStatusBar;

    public AspectRatioConfig(final Context context) {
        this.context = context;
    }

    /**
     * The four index arguments are positions within the attributes array, resolved against the
     * context's theme with no default style.
     */
    public final void readAttributes(final AttributeSet attributeSet, final int[] attributes, final int aspectRatioType, final int aspectRatioWidthAttr, final int aspectRatioHeightAttr, final int roundedCornersAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, attributes, 0, 0);
        try {
            // The width is the fixed side when the type attribute is 0 or missing, since the
            // default is 0; otherwise the height is.
            fixedWidth = typedArray.getInteger(aspectRatioType, 0) == 0;

            // Missing ratio attributes fall back to 16 by 9.
            ratioWidth = typedArray.getFloat(aspectRatioWidthAttr, 16);

            ratioHeight = typedArray.getFloat(aspectRatioHeightAttr, 9);

            includeStatusBar = typedArray.getBoolean(roundedCornersAttr, false);
        } finally {
            // Recycled in finally so the typed array is released even when a read throws.
            typedArray.recycle();
        }
    }
}
