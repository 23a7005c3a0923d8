package app.core;

/**
 * What is known about a cached resource besides its file and name mapper (see ResourceRecord);
 * declares no members.
 */
public interface ResourceMetadata {
}
