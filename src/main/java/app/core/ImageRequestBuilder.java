/*
 * Collects a model, options and transformations, then runs the load. into() first checks the
 * finished-image cache. On a miss it decodes the source on a loader thread, applies the
 * transformations in the order they were added, and posts the result to the main thread. into()
 * and download() both read the source through openStream, which picks the scheme from the model's
 * string. The builder's fields are read later on the background thread, so changing the builder
 * after into() can affect that load.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * One image to load: the model (a drawable id, a file path or a URL), its transformations and
 * cache options. into() loads it in the background and shows it in the view, unless the view was
 * given another image meanwhile.
 */
public class ImageRequestBuilder<T> {
    public final Context context;
    final ImageLoader loader;
    public final Class<T> modelClass;
    T model;
    ImageOptions options;
    final List<ImageTransformation> transformations = new ArrayList<>();

    ImageRequestBuilder(Context context, ImageLoader loader, Class<T> modelClass) {
        this.context = context;
        this.loader = loader;
        this.modelClass = modelClass;
        // Requests start from the loader's shared default options, which keep images in memory;
        // apply replaces this reference and does not copy it.
        this.options = loader.defaultOptions;
    }

    public ImageRequestBuilder<T> apply(ImageOptions options) {
        this.options = options;
        return this;
    }

    public ImageRequestBuilder<T> cache(ImageOptions options) {
        return apply(options);
    }

    public ImageRequestBuilder<T> load(T model) {
        this.model = model;
        return this;
    }

    public ImageRequestBuilder<T> transform(ImageTransformation... transformations) {
        this.transformations.addAll(Arrays.asList(transformations));
        return this;
    }

    /**
     * The key joins the model's string and each transformation id with '|'. For example, model 42
     * with ids round and blur gives "42|round|blur". The same transformations in another order are
     * cached separately.
     */
    private String key() {
        final StringBuilder key = new StringBuilder(String.valueOf(model));
        for (ImageTransformation transformation : transformations) {
            key.append('|').append(transformation.getId());
        }
        return key.toString();
    }

    /**
     * Must be called on the main thread. A failed load leaves the view as it is.
     */
    public void into(final ImageView view) {
        final String key = key();
        // The view's key is recorded before the cache check, so a result still pending from an
        // earlier into() on this view is dropped when it arrives.
        loader.targets.put(view, key);
        final Bitmap cached = options.memoryCache ? loader.memoryCache.get(key) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // The size is read here on the main thread. A view not yet laid out reports 0, and the
        // transformations then get the bitmap's own width or height instead.
        final int width = view.getWidth();
        final int height = view.getHeight();
        loader.executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = decodeSource();
                    for (ImageTransformation transformation : transformations) {
                        // Each transformation receives the previous one's output.
                        bitmap = transformation.transform(bitmap, width > 0 ? width : bitmap.getWidth(),
                                height > 0 ? height : bitmap.getHeight());
                    }
                    // Only the final bitmap goes under the full key; decodeSource keeps the
                    // untransformed source separately.
                    if (options.memoryCache) {
                        loader.memoryCache.put(key, bitmap);
                    }
                } catch (IOException | RuntimeException e) {
                    Logger.forTag("ImageLoader").warning(e, "could not load " + model);
                    // A null result makes the posted step below do nothing.
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                loader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image is shown only if the view still waits for this key; a later
                        // into() on the same view replaced the entry in targets.
                        if (result != null && key.equals(loader.targets.get(view))) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decodeSource() throws IOException {
        final String sourceKey = String.valueOf(model);
        // Sources are looked up by the model string alone, so requests with different
        // transformations share one decode. This lookup runs even when the request does not cache.
        Bitmap bitmap = loader.bitmapCache.get(sourceKey);
        if (bitmap != null) {
            return bitmap;
        }
        // An Integer model is taken as a drawable resource id; any other model is opened by its
        // string through openStream.
        if (model instanceof Integer) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            if (bitmap == null) {
                // vector and other non-bitmap drawables are drawn at their own size
                final Drawable drawable = ContextCompat.getDrawable(context, (Integer) model);
                // A drawable without a positive intrinsic size leaves bitmap null and ends in the
                // IOException below.
                if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    drawable.draw(new Canvas(bitmap));
                }
            }
        } else {
            final InputStream in = openStream(context, model);
            try {
                // decodeStream returns null for data that is not an image, which the check below
                // turns into an IOException.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
        if (bitmap == null) {
            throw new IOException("no image in " + model);
        }
        if (options.memoryCache) {
            loader.bitmapCache.put(sourceKey, bitmap);
        }
        return bitmap;
    }

    /**
     * Copies the image's source into a file in the app's cache directory, in the background; get()
     * on the result waits for the file.
     */
    public Future<File> download() {
        // The model is captured now, so a later load() on this builder does not change what is
        // downloaded.
        final Object source = model;
        return loader.executor.submit(new Callable<File>() {
            @Override
            public File call() throws IOException {
                // No suffix is given, so the file gets the default ".tmp" suffix. Nothing here
                // deletes the file after a successful copy.
                final File file = File.createTempFile("image", null, context.getCacheDir());
                try (InputStream in = openStream(context, source); OutputStream out = new FileOutputStream(file)) {
                    final byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    // a failed download leaves no file behind
                    file.delete();
                    throw e;
                }
                return file;
            }
        });
    }

    /**
     * The data of a URL, content or resource URI, file URI or file path.
     */
    static InputStream openStream(Context context, Object model) throws IOException {
        String source = String.valueOf(model);
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return new URL(source).openStream();
        }
        if (source.startsWith("content://") || source.startsWith("android.resource://")) {
            return context.getContentResolver().openInputStream(Uri.parse(source));
        }
        if (source.startsWith("file://")) {
            source = Uri.parse(source).getPath();
        }
        return new FileInputStream(source);
    }
}
