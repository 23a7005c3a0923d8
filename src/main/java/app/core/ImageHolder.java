/*
 * Wraps one image view, marked non-null, in a holder whose reference cannot be reassigned.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.ui.components.imageview.RtImageView;

public final class ImageHolder {
    @NonNull
    public final RtImageView image;

    public ImageHolder(@NonNull final RtImageView image) {
        this.image = image;
    }
}
