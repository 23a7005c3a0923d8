/*
 * Adapts a bitmap decoder that takes a StreamAndDescriptor so it can decode a plain InputStream.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class StreamBitmapDecoder implements Decoder {
    private final Decoder<StreamAndDescriptor, BitmapResult> delegate;

    public StreamBitmapDecoder(BitmapDecoder decoder) {
        delegate = decoder;
    }

    @Override
    public final Resource2 decode(Object source, int width, int height) throws IOException {
        // A source that is not an InputStream throws ClassCastException.
        InputStream stream = (InputStream) source;
        // The stream is paired with a null second part. Width, height and the result pass through
        // unchanged.
        return delegate.decode(new StreamAndDescriptor(stream, null), width, height);
    }

    @Override
    public final String getId() {
        // The id is the delegate's, so this adapter does not change it.
        return delegate.getId();
    }
}
