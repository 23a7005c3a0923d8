package app.core;

import android.content.Context;

/**
 * Makes the ModelLoader for one model and data class; the registry asks it once and keeps the
 * loader.
 */
public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build(Context context, ModelLoaderRegistry registry);
}
