/*
 * Lazily created single instance.
 */
package app.core;

public final class SharedFactory implements Observer {
    private static SharedFactory instance = null;

    private SharedFactory() {}

    /**
     * getInstance is synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static SharedFactory getInstance() {
        if(instance == null)
            instance = new SharedFactory();
        return instance;
    }
}
