// Stand-in for obfuscated Universal Image Loader classes (com.a.a.a) that no registry serves under these names:
// only the members this app calls, on the served universal-image-loader 1.9.5.
package com.a.a.a;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of an image request (built by e).
 */
public final class d_2 {
    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
