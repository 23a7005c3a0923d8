/*
 * A FeatureSet implementation that adds no members of its own.
 */
package app.core;

public final class EmptyFeatureSet implements FeatureSet {
}
