package app.core;

/**
 * Turns a model of type T (a file, a uri, ...) into what is needed to load its data of type Y at
 * a given size.
 */
public interface ModelLoader<T, Y> {
    LoadData buildLoadData(T model, int width, int height);
}
