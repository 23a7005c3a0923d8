package app.core;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * What one request for DFP native custom template ads asks for: an ad unit per placeholder, and the
 * hashed user id sent as the publisher provided id.
 */
public final class DfpNativeAdProvider {
    /** The DFP custom template the content ads are built with. */
    public static final String CUSTOM_TEMPLATE_ID = "10063170";

    private final String[] adUnitIds;
    private final String hashedUserId;

    public DfpNativeAdProvider(String[] adUnitIds, String hashedUserId) {
        this.adUnitIds = adUnitIds;
        this.hashedUserId = hashedUserId;
    }

    public int getPlaceholderCount() {
        return this.adUnitIds.length;
    }

    public String getAdUnitId(int placeholderIndex) {
        return this.adUnitIds[placeholderIndex];
    }

    public PublisherAdRequest createRequest() {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        if (this.hashedUserId != null) {
            builder.setPublisherProvidedId(this.hashedUserId);
        }
        return builder.build();
    }
}
