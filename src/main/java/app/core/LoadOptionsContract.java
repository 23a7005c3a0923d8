package app.core;

/**
 * How a load may run: at most getLimit() items, whether it runs at all, and whether its result
 * may be cached.
 */
public interface LoadOptionsContract {
    int getLimit();

    boolean isEnabled();

    boolean isCacheable();
}
