package app.core;

/**
 * A set of features; declares no members, EmptyFeatureSet is the one without any.
 */
public interface FeatureSet {
}
