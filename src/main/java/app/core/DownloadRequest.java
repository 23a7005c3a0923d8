/*
 * Copies the data that the stream loader opens for the request's model into a new temporary file
 * in the app's cache folder. The copy runs on the loader's executor, off the main thread. Its
 * outcome is then posted to the loader's main handler, so the listener gets either the finished
 * File or the IOException on the main thread.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads the data of a request's model into a file in the cache folder. The listener gets the
 * File, or the failure, on the main thread.
 */
public final class DownloadRequest<R> {
    private final ImageTypeRequest<?> request;
    private final ImageTypeRequest.StreamLoader streamLoader;

    /**
     * resourceClass and transcodeClass name the result (a File); dataClass is the stream read.
     */
    public DownloadRequest(Class<R> resourceClass, ImageTypeRequest<?> request, ImageTypeRequest.StreamLoader streamLoader,
                           Class<InputStream> dataClass, Class<R> transcodeClass, ImageOptions options) {
        this.request = request;
        this.streamLoader = streamLoader;
    }

    public DownloadRequest<R> asDownload() {
        return this;
    }

    public void into(final ImageListener target) {
        final Object model = request.model;
        request.loader.executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Exception failure = null;
                try {
                    // The temp file is created before the stream is opened, so a later read or
                    // write failure leaves a partial file, which the catch deletes.
                    file = File.createTempFile("download", null, request.context.getCacheDir());
                    final InputStream in = streamLoader.open(model);
                    final OutputStream out = new FileOutputStream(file);
                    try {
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        final byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        // The finally block runs on a failed copy too, before the catch handles
                        // the exception.
                        in.close();
                        out.close();
                    }
                } catch (IOException e) {
                    failure = e;
                    if (file != null) {
                        file.delete();
                    }
                }
                // These are copied into finals because the posted Runnable can only capture
                // effectively final locals, and file and failure are reassigned above.
                final File result = file;
                final Exception error = failure;
                request.loader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            target.onResourceReady(result, new ImageInfo(model));
                        } else {
                            target.onLoadFailed(error, null);
                        }
                    }
                });
            }
        });
    }
}
