package app.core;

import android.content.Context;

/**
 * Starts image requests for one context.
 */
public final class ImageRequestManager {
    public final Context context;
    public final ImageLoader imageLoader;

    ImageRequestManager(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    /**
     * A request for a model of the given type, to be shown in a view.
     */
    public <T> ImageRequestBuilder<T> as(Class<T> modelClass) {
        return new ImageRequestBuilder<>(context, imageLoader, modelClass);
    }

    /**
     * A request for a model of the given type whose data may also be downloaded.
     */
    public <T> ImageTypeRequest<T> fromClass(Class<T> modelClass) {
        return new ImageTypeRequest<>(context, imageLoader, modelClass);
    }
}
