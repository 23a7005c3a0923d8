// Stand-in for obfuscated Universal Image Loader classes (com.a.a.a) that no registry serves under these names:
// only the members this app calls, on the served universal-image-loader 1.9.5.
package com.a.a.a;

import android.app.ActivityThread;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The shared image loader, set up with the default configuration on first use.
 */
public final class f {
    private static f instance;
    private final ImageLoader loader;

    private f(ImageLoader loader) {
        this.loader = loader;
    }

    public static synchronized f a() {
        if (instance == null) {
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(ActivityThread.currentApplication()));
            }
            instance = new f(loader);
        }
        return instance;
    }

    /**
     * Empties the memory cache, so images are loaded again.
     */
    public static void b() {
        a().loader.clearMemoryCache();
    }

    /**
     * Loads uri into view.
     */
    public void a(String uri, ImageView view) {
        loader.displayImage(uri, view);
    }

    /**
     * Loads uri with options and hands the bitmap (or the failure) to listener.
     */
    public void a(String uri, d_2 options, ImageLoadingListener listener) {
        loader.loadImage(uri, options.options, listener);
    }
}
