package app.core;

/**
 * Interface that indicates that implementors can register login callbacks.
 */
public interface LoginCallbackRegistrar {
    /**
     * Registers the given login listener for this LoginCallbackRegistrar.
     *
     * @param listener callback to be registered.
     */
    void addLoginListener(LoginListener listener);
}
