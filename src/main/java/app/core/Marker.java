/*
 * An empty interface, usable only as a type tag.
 */
package app.core;

public interface Marker {}
