package app.core;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * Process-wide access to Fresco's image pipeline, whose caches React Native's images share.
 */
public final class ImagePipelineProvider {
    private static final ImagePipelineProvider INSTANCE = new ImagePipelineProvider();

    private ImagePipelineProvider() {
    }

    public static ImagePipelineProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Fresco's pipeline; Fresco must have been initialized (React Native's MainReactPackage does so).
     */
    public ImagePipeline getImagePipeline() {
        return ImagePipelineFactory.getInstance().getImagePipeline();
    }
}
