/*
 * Runnable that finishes the activity ReactNativeManager holds, read when it runs rather than when
 * it is constructed.
 */
package app.core;

public final class ReactManagerTaskA implements Runnable {
    private final ReactNativeManager manager;

    public ReactManagerTaskA(ReactNativeManager reactNativeManager) {
        this.manager = reactNativeManager;
    }

    @Override
    public final void run() {
        this.manager.currentActivity.finish();
    }
}
