/*
 * Adapts a Uri-based loader to File models by turning each file into a file Uri and handing the
 * load to that loader.
 */
package app.core;

import android.net.Uri;

import java.io.File;

public class FileModelLoader<T> implements ModelLoader {
    private final ModelLoader<Uri, T> uriLoader;

    public FileModelLoader(ModelLoader<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height) {
        // The cast throws ClassCastException if a model that is not a File reaches this loader.
        File file = (File) model;
        return this.uriLoader.buildLoadData(Uri.fromFile(file), width, height);
    }
}
