package app.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image request whose raw data can also be fetched, e.g. to download it into a file.
 */
public final class ImageTypeRequest<T> extends ImageRequestBuilder<T> {
    /**
     * Opens the data of a model.
     */
    public interface StreamLoader {
        InputStream open(Object model) throws IOException;
    }

    public final StreamLoader streamLoader;
    public final ImageOptions requestOptions;

    ImageTypeRequest(final Context context, ImageLoader loader, Class<T> modelClass) {
        super(context, loader, modelClass);
        this.streamLoader = new StreamLoader() {
            @Override
            public InputStream open(Object model) throws IOException {
                return openStream(context, model);
            }
        };
        this.requestOptions = loader.defaultOptions;
    }
}
