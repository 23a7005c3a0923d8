package app.core;

/**
 * What a ResultSupplier hands out; declares no members.
 */
public interface Result {
}
