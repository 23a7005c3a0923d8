package app.core;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.IOException;

/**
 * Loads the data of an asset (a file of the app's assets folder) for a ModelLoader. Subclasses
 * say how the asset is opened and closed.
 */
public abstract class FileFetcher implements LoadData {
    private final AssetManager assetManager;
    private final String assetPath;
    private Object data;

    public FileFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    /**
     * Opens the asset; cleanup() closes what this returns.
     */
    public final Object load() throws IOException {
        this.data = openResource(this.assetManager, this.assetPath);
        return this.data;
    }

    /**
     * Closes the opened asset, if any. A failure to close is ignored.
     */
    public final void cleanup() {
        if (this.data == null) {
            return;
        }
        try {
            closeResource(this.data);
        } catch (IOException ignored) {
            // nothing left to do with the asset
        }
        this.data = null;
    }

    protected abstract Closeable openResource(AssetManager manager, String path) throws IOException;

    protected abstract void closeResource(Object data) throws IOException;
}
