// Stand-in for obfuscated Universal Image Loader classes (com.a.a.a) that no registry serves under these names:
// only the members this app calls, on the served universal-image-loader 1.9.5.
package com.a.a.a;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Builds d_2 display options.
 */
public final class e {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** Keeps loaded images in the memory cache. */
    public e b() {
        builder.cacheInMemory(true);
        return this;
    }

    /** Keeps loaded images in the disk cache. */
    public e c() {
        builder.cacheOnDisk(true);
        return this;
    }

    /** Runs processor on each loaded bitmap before it is handed on. */
    public e a(BitmapProcessor processor) {
        builder.postProcessor(processor);
        return this;
    }

    public d_2 d() {
        return new d_2(builder.build());
    }
}
