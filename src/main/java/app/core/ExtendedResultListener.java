/*
 * Marker subtype of ResultListener2 that adds no methods of its own.
 */
package app.core;

public interface ExtendedResultListener extends ResultListener2 {
}
