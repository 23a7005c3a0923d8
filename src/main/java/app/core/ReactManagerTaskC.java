/*
 * Runnable that captures a ReactNativeManager with a name, a design id and a design config JSON
 * string; running it does no work with them.
 */
package app.core;

public final class ReactManagerTaskC implements Runnable {
    private final ReactNativeManager manager;
    private final String name;
    private final String designId;
    private final String designConfigJson;

    public ReactManagerTaskC(ReactNativeManager reactNativeManager, String name, String designId, String designConfigJson) {
        this.manager = reactNativeManager;
        this.name = name;
        this.designId = designId;
        this.designConfigJson = designConfigJson;
    }

    @Override
    public final void run() {
    }
}
