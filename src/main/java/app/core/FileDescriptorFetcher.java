/*
 * Opens an asset as a ParcelFileDescriptor through the FileFetcher open/close hooks, and closes it
 * again.
 */
package app.core;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.IOException;

public final class FileDescriptorFetcher extends FileFetcher {
    public FileDescriptorFetcher(AssetManager manager, String assetPath) {
        super(manager, assetPath);
    }

    @Override
    protected final Closeable openResource(AssetManager manager, String path) throws IOException {
        // AssetManager.openFd only works for assets stored uncompressed in the package.
        return manager.openFd(path).getParcelFileDescriptor();
    }

    @Override
    protected final void closeResource(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }
}
