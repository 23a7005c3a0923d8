/*
 * Implements Callback2 by holding, in a package-visible field, the Observer passed at
 * construction.
 */
package app.core;

public final class ListenerWrapper implements Callback2 {
    final Observer observer;

    public ListenerWrapper(final Observer observer) {
        this.observer = observer;
    }
}
