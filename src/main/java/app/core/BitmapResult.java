package app.core;

/**
 * What a BitmapDecoder decodes to; declares no members.
 */
public interface BitmapResult {
}
