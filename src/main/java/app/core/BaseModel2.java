package app.core;

import com.facebook.imagepipeline.image.CloseableImage;

/**
 * A decoded image that holds memory until it is closed (Fresco's closeable image).
 */
public abstract class BaseModel2 extends CloseableImage {
}
