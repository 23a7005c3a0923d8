package com.dradatro.android.common.util.image;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Base of the listeners that receive images loaded by the image loader; subclasses override the
 * callbacks they need.
 */
public abstract class FileUtil extends SimpleImageLoadingListener {
}
