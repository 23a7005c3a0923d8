/*
 * Decrements the manager's count of started React applications, never below zero; at zero,
 * instance rebuilds are no longer blocked.
 */
package app.core;

public final class ReactManagerTaskB implements Runnable {
    private final ReactNativeManager manager;

    public ReactManagerTaskB(ReactNativeManager reactNativeManager) {
        this.manager = reactNativeManager;
    }

    @Override
    public final void run() {
        this.manager.activeCount = Math.max(0, this.manager.activeCount - 1);
    }
}
