/*
 * Single-method source of a Drawable for callers that need one on demand.
 */
package app.core;

import android.graphics.drawable.Drawable;

public interface DrawableProvider {
    Drawable getDrawable();
}
