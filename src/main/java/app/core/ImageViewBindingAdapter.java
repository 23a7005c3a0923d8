package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets an image view's drawable from a binding.
 */
public final class ImageViewBindingAdapter {

    private ImageViewBindingAdapter() {
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
