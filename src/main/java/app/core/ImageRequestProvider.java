/*
 * Builds ImageRequest objects from a Uri or any model, and exposes the controller and touch
 * handling used with them.
 */
package app.core;

import android.net.Uri;

public interface ImageRequestProvider {
    ImageController getController();

    ImageRequest loadFromUri(Uri uri);

    ImageRequest loadFromModel(Object obj);

    ImageRequest setTouchListener(TouchHandler touchHandler);
}
