package app.core;

/**
 * What a finished load was made from.
 */
public final class ImageInfo {
    public final Object model;

    public ImageInfo(Object model) {
        this.model = model;
    }
}
