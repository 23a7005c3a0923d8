package app.core;

/**
 * What a TouchHandler draws over its view; declares no members.
 */
public interface Overlay {
}
