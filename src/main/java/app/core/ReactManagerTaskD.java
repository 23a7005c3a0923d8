/*
 * Runnable that calls updateReactInstanceManager with the stored flag; scheduleReactUpdate posts
 * it to the current activity's UI thread.
 */
package app.core;

final class ReactManagerTaskD implements Runnable {
    private final ReactNativeManager manager;
    private final boolean forceNew;

    ReactManagerTaskD(ReactNativeManager reactNativeManager, boolean forceNew) {
        this.manager = reactNativeManager;
        this.forceNew = forceNew;
    }

    @Override
    public final void run() {
        this.manager.updateReactInstanceManager(this.forceNew);
    }
}
