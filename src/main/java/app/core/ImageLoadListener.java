package app.core;

import android.graphics.drawable.Animatable;

/**
 * Listener for image load callbacks.
 */
public interface ImageLoadListener<INFO> {

    /**
     * Called just before submitting the image load request
     *
     * @param contextId    the request identifier
     * @param callerContext the contextual information provided by the caller
     */
    void onSubmit(final String contextId, final Object callerContext);

    /**
     * Called when the request is released
     *
     * @param contextId the request identifier
     */
    void onRelease(final String contextId);

    /**
     * Fired when the image request fails
     *
     * @param contextId the request identifier
     * @param throwable the error that caused the failure
     */
    void onFailure(final String contextId, final Throwable throwable);

    /**
     * Fired when the final image has been set
     *
     * @param contextId the request identifier
     * @param imageInfo image info object
     * @param animatable the animatable of the final image
     */
    void onFinalImageSet(final String contextId, final INFO imageInfo, final Animatable animatable);

    /**
     * Fired when one of the intermediate images has been set
     *
     * @param contextId the request identifier
     * @param imageInfo image info object
     */
    void onIntermediateImageSet(String contextId, INFO imageInfo);

    /**
     * Fired when there was an error when setting one of the intermediate images
     *
     * @param contextId the request identifier
     * @param throwable exception that was thrown
     */
    void onIntermediateImageFailed(final String contextId, final Throwable throwable);
}
