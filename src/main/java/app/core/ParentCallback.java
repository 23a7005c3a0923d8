package app.core;

/**
 * Implemented by a parent fragment whose child fragments (ChildFragment) hold it as their
 * callback while they are attached.
 */
public interface ParentCallback {
}
