package app.core;

import android.support.v4.app.Fragment;

/**
 * The image loader for a fragment's requests.
 */
public final class ImageLoaderFactory {
    private ImageLoaderFactory() {
    }

    public static ImageLoader with(Fragment fragment) {
        return ImageLoader.get(fragment.getActivity());
    }
}
