/*
 * Abstract source of a Long value plus a flag saying whether it is available.
 */
package app.core;

public abstract class LongValueProvider {

    public abstract Long getValue();

    public abstract boolean isAvailable();
}
