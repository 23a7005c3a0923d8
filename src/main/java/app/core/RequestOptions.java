/*
 * Mutable request settings. quality starts at 100, maxBitmapSize at -1, and every flag at false.
 */
package app.core;

public final class RequestOptions {
    boolean allowDecoding;
    boolean progressive;
    boolean lowPriority;
    boolean localOnly;
    boolean prefetch;
    int maxBitmapSize;
    int quality;

    public RequestOptions() {
        quality = 100;
        maxBitmapSize = -1;
    }
}
