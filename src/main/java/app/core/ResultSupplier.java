/*
 * Single-method source of a Result; TouchHandler accepts one through setResultListener.
 */
package app.core;

public interface ResultSupplier {
    Result getResult();
}
