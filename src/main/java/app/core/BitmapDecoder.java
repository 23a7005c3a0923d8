package app.core;

/**
 * Decodes a stream or file descriptor (a StreamAndDescriptor) into a bitmap result.
 */
public interface BitmapDecoder extends Decoder<StreamAndDescriptor, BitmapResult> {
}
